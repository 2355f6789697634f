package app.shared.core.api;

import app.api.service.ApiCallback;

/** ApiCallback under the name that a screen extends (with a constructor call) when it starts a call. */
public abstract class CallbackAdapter implements ApiCallback {
}
