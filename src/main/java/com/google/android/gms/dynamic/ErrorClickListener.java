package com.google.android.gms.dynamic;

import android.content.Context;
import android.view.View;

import com.google.android.gms.common.GooglePlayServicesUtil;

/** OnClickListener that starts the activity returned for the stored error code. */
final class ErrorClickListener
  implements android.view.View.OnClickListener
{

    /**
     * context and errorCode are package-private fields and must be assigned before the first
     * click, or this call fails.
     */
    public void onClick(View view)
    {
        context.startActivity(GooglePlayServicesUtil.zzbC(errorCode));
    }

    Context context;
    int errorCode;

    ErrorClickListener()
    {
    }
}
