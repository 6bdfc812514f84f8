package app.common.auth;

/** Enum to represent config status codes. */
public abstract class ConfigStatus {
  /** Status codes of a config. */
  public enum Code {
    /**
     * Only two codes: OK, or BAD_CONFIG for a config that cannot be used.
     */
    OK,
    BAD_CONFIG;

    Code() {}
  }
}
