/*
 * Reports a post outcome to the owning FacebookBridge. Success wraps result.a into a JSON string
 * such as {"postId":"123"} for notifyPostSuccess, cancel calls notifyPostCancel, and an exception
 * passes its toString() text to notifyPostError.
 */
package app.bridge;

import com.facebook.FacebookException;

public class PostIdCallback implements c.c.o<c.c.f.o.a_2> {
										public final FacebookBridge owner;

										public PostIdCallback(final FacebookBridge owner) {
											this.owner = owner;
										}

										@Override
										public void a(c.c.f.o.a_2 result)
										{
											String postId = "{\"postId\":\"" + result.a + "\"}";
											FacebookBridge.notifyPostSuccess(owner, postId);
										}

										@Override
										public void onCancel() {
											FacebookBridge.notifyPostCancel(owner);
										}

										@Override
										public void a(FacebookException exception) {
											FacebookBridge.notifyPostError(owner, exception.toString());
										}
									}
