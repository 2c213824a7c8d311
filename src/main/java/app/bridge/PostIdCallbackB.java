/*
 * Handles outcomes the same way as PostIdCallback: success wraps result.a into a JSON string such
 * as {"postId":"123"} for notifyPostSuccess, cancel calls notifyPostCancel, and an exception sends
 * its toString() text to notifyPostError.
 */
package app.bridge;

import com.facebook.FacebookException;

public class PostIdCallbackB implements c.c.o<c.c.f.o.a_2> {
											public final FacebookBridge owner;

											public PostIdCallbackB(final FacebookBridge owner) {
												this.owner = owner;
											}

											@Override
											public void a(c.c.f.o.a_2 result)
											{
												String postId = "{\"postId\":\"" + result.a + "\"}";
												FacebookBridge.notifyPostSuccess(owner, postId);
											}

											@Override
											public void onCancel()
											{
												FacebookBridge.notifyPostCancel(owner);
											}

											@Override
											public void a(FacebookException exception)
											{
												FacebookBridge.notifyPostError(owner, exception.toString());
											}
										}
