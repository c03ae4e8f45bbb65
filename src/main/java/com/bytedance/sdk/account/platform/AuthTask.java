package com.bytedance.sdk.account.platform;

import android.os.Bundle;

/**
 * Turns a platform's authorization data into one passport request: a login (for a LoginContext),
 * a bind (for a BindContext) or a profile read (for a ProfilePlatform), and cancels it. A task
 * implements start* itself or the login/bind/fetchProfile steps that start* run.
 */
public abstract class AuthTask {
    protected LoginContext loginContext;
    protected BindContext bindContext;
    protected ProfilePlatform profilePlatform;

    /** Creates a task for one operation; AccountPlatform keeps one factory per platform name. */
    public interface AuthTaskFactory {
        AuthTask createLogin(LoginContext context);

        AuthTask createBind(BindContext context);

        AuthTask createProfile(ProfilePlatform context);
    }

    AuthTask(LoginContext context) {
        loginContext = context;
    }

    AuthTask(BindContext context) {
        bindContext = context;
    }

    AuthTask(ProfilePlatform platform) {
        profilePlatform = platform;
    }

    void startLogin(Bundle data) {
        login(data);
    }

    void startBind(Bundle data) {
        bind(data);
    }

    void startProfile(Bundle data) {
        fetchProfile(data);
    }

    void login(Bundle data) {
        throw new UnsupportedOperationException(getClass().getName() + " has no login");
    }

    void bind(Bundle data) {
        throw new UnsupportedOperationException(getClass().getName() + " has no bind");
    }

    void fetchProfile(Bundle data) {
        throw new UnsupportedOperationException(getClass().getName() + " has no profile");
    }

    abstract void cancelLogin();

    abstract void cancelBind();

    abstract void cancelProfile();
}
