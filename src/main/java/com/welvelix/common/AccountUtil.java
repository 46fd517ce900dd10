/*
 * Returns every account AccountManager holds under the "com.google" type, or an empty array when
 * there are none.
 */
package com.welvelix.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public final class AccountUtil {

	public static Account[] getAccounts(Context context) {
		AccountManager accountManager = AccountManager.get(context);  
        return accountManager.getAccountsByType("com.google");  
	}
	
}
