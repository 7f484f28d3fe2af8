package com.misalia.shared.model.configuration;

import app.async.x;

/**
 * NoticeMapper maps the three x-typed members through StringOptionSerializer.
 */
public interface Notice {
  String key();

  String title();

  String message();

  String image();

  String style();

  x<String> buttonTitle();

  x<String> url();

  x<String> webViewTitle();
}
