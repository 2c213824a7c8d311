/*
 * Accepts every outcome and does nothing with it; the constructor ignores the owner it is given
 * and stores no state.
 */
package app.bridge;

import c.c.e.L;

import com.facebook.FacebookException;

public class ResultCallback implements c.c.o<L>
	{
		public ResultCallback(FacebookBridge owner)
		{
		}

		@Override
		public void a(L result)
		{
		}

		@Override
		public void onCancel()
		{
		}

		@Override
		public void a(FacebookException exception)
		{
		}
	}
