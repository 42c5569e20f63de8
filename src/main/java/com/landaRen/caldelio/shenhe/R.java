package com.landaren.caldelio.shenhe;

public final class R {
  private R() {
  }
}
