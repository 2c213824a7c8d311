/*
 * Logs every old and current token pair passed to a, and reports a successful login to the owning
 * FacebookBridge in only one case.
 */
package app.bridge;

import android.util.Log;

import c.c.b_2;

public class AccessTokenChangeTracker extends c.c.k {
										public final FacebookBridge owner;

										public AccessTokenChangeTracker(final FacebookBridge owner) {
											super();
											this.owner = owner;
										}

										@Override
										public void a(b_2 oldAccessToken, b_2 currentAccessToken)
										{
											Log.d(FacebookBridge.TAG, "FB onCurrentAccessTokenChanged: oldAccessToken " + oldAccessToken + " currentAccessToken " + currentAccessToken);

											// All three checks must pass: the old value is null,
											// the current value is non-null, and its g() returns
											// false; any other pair is only logged.
											if (oldAccessToken == null) {
												if (currentAccessToken != null) {
													if (!currentAccessToken.g()) {
														FacebookBridge.notifyLoginStatus(owner, true, "success");
													}
												}
											}
										}
									}
