/*
 * Generic host activity. start stores a factory in a static field and launches this activity;
 * onCreate then asks that factory for a delegate. Results and destruction are forwarded to the
 * delegate, so one class can carry any screen-backed flow, such as sharing.
 */
package com.valmelor.globalsdk.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 代理 Activity：由 {@link ActivityDelegateFactory} 创建的 {@link ActivityDelegate} 完成实际工作
 */
public class AgentActivity extends Activity {

    /**
     * Static, and overwritten by every start call, so the newest factory serves whichever
     * AgentActivity is created next. start must run before the activity is created.
     */
    private static ActivityDelegateFactory delegateFactory;

    private ActivityDelegate delegate;

    public static void start(@NonNull Context context, @NonNull ActivityDelegateFactory factory) {
        delegateFactory = factory;
        Intent intent = new Intent(context, AgentActivity.class);
        // NEW_TASK is required because context may be a non-activity context such as the
        // Application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = delegateFactory.create(this);
        delegate.onCreate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        delegate.onDestroy();
        super.onDestroy();
    }
}
