package com.misalia.shared.model.configuration;

import app.async.Option;

/**
 * NoticeMapper maps the three Option-typed members through StringOptionSerializer.
 */
public interface Notice {
  String key();

  String title();

  String message();

  String image();

  String style();

  Option<String> buttonTitle();

  Option<String> url();

  Option<String> webViewTitle();
}
