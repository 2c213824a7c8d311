/*
 * Forwards each outcome to the owner's notifyResult as a number: 0 from a with a login result, 2
 * from onCancel, and 1 from a with a FacebookException.
 */
package app.bridge;

import c.c.f.c.c_2;

import com.facebook.FacebookException;

public class LoginStatusCallback implements c.c.o<c_2.a_2> {

	public final FacebookBridge owner;

	public LoginStatusCallback(final FacebookBridge owner) {
		this.owner = owner;
	}

	@Override
	public void a(c_2.a_2 loginResult)
	{
		owner.notifyResult(0);

	}

	@Override
	public void onCancel()
	{
		owner.notifyResult(2);

	}

	@Override
	public void a(FacebookException exception)
	{
		owner.notifyResult( 1);
	}
}
