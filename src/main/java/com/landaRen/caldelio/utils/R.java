package com.landaren.caldelio.utils;

public final class R {

  private R() {
  }
}
