package app.common.auth;

/** Class to represent requests built with a timeout. */
public abstract class AuthRequest {
  /** Returns a new builder with default settings. */
  public static Builder newBuilder() {
    AuthRequestImpl.AuthRequestBuilderImpl authRequestBuilder = new AuthRequestImpl.AuthRequestBuilderImpl();
    // Every builder starts with a timeout of 0; callers set their own value before build().
    authRequestBuilder.setTimeoutMillis(0);
    return authRequestBuilder;
  }

  /** Builder in charge of creating an {@link AuthRequest}. */
  abstract public static class Builder {
    public abstract AuthRequest build();

    public abstract Builder setTimeoutMillis(long timeoutMillis);
  }

  /** Status codes of an auth request. */
  public enum AuthStatus {
    OK,
    /**
     * Same codes as ConfigStatus.Code, plus AUTH_ERROR for the request itself.
     */
    BAD_CONFIG,
    AUTH_ERROR;

    AuthStatus() {}
  }
}
