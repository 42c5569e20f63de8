package com.landaren.caldelio.upload.base.exception;

public class ClientException extends Exception {

  private Boolean canceled = false;

  public ClientException() {
    super();
  }

  public ClientException(String message) {
    super("[ErrorMessage]: " + message);
  }

  public ClientException(String msg, Throwable cause) {
    this(msg, cause, false);
  }

  public ClientException(String message, Throwable cause, Boolean canceled) {
    super("[ErrorMessage]: " + message, cause);
    this.canceled = canceled;
  }

  public ClientException(Throwable cause) {
    super(cause);
  }

  public Boolean isCanceledException() {
    return canceled;
  }

  @Override
  public String getMessage() {
    String message = super.getMessage();
    // With a cause, the cause's message comes first, then this one after a newline. A cause
    // without a message shows as "null".
    if (getCause() != null) {
      return getCause().getMessage() + "\n" + message;
    } else {
      return message;
    }
  }
}
