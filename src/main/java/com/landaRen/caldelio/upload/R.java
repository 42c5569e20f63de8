package com.landaren.caldelio.upload;

public final class R {
  private R() {
  }
}
