/*
 * Sets a BufferReader's persistentStorage field to the value from the provider's b(), either
 * through an instance made by create and then its injectMembers, or through the static
 * injectPersistentStorage.
 */
package com.spoledge.aacdecoder;

import b.a_2;

import com.misalia.android.common.Navigator;

public final class BufferReader_MembersInjector implements a_2<BufferReader> {
  private final c.a.a_2<Navigator> persistentStorageProvider;

  public BufferReader_MembersInjector(c.a.a_2<Navigator> persistentStorageProvider) {
    // The assert only runs with assertions enabled; otherwise a null provider is accepted here and
    // fails later in injectMembers.
    assert persistentStorageProvider != null;
    this.persistentStorageProvider = persistentStorageProvider;
  }

  @Override
  public void injectMembers(BufferReader instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.persistentStorage = persistentStorageProvider.b();
  }

  public static a_2<BufferReader> create(c.a.a_2<Navigator> persistentStorageProvider) {
      return new BufferReader_MembersInjector(persistentStorageProvider);
  }

  /**
   * Unlike injectMembers, there is no null check here, so a null instance fails with the runtime's
   * own NullPointerException.
   */
  public static void injectPersistentStorage(BufferReader instance, c.a.a_2<Navigator> persistentStorageProvider) {
    instance.persistentStorage = persistentStorageProvider.b();
  }
}
