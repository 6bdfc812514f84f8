package app.common.auth;

/** An {@link AuthRequest} holding the timeout it was built with. */
public final class AuthRequestImpl extends AuthRequest {
  public final long timeoutMillis;

  public AuthRequestImpl(long timeoutMillis) {
    this.timeoutMillis = timeoutMillis;
  }

  /** Builder behind {@link AuthRequest#newBuilder()}. */
  public static final class AuthRequestBuilderImpl extends AuthRequest.Builder {
    private long timeoutMillis;

    @Override
    public AuthRequest build() {
      return new AuthRequestImpl(timeoutMillis);
    }

    @Override
    public AuthRequest.Builder setTimeoutMillis(long timeoutMillis) {
      this.timeoutMillis = timeoutMillis;
      return this;
    }
  }
}
