/*
 * Runs as an asynchronous command that writes a string into the shared cache, keyed by the slot id
 * as text and given a lifetime, and keeps whether the write succeeded as its Boolean result.
 */
package com.my.target.core.async.commands;

import android.content.Context;

import com.my.target.Tracer;
import com.my.target.core.utils.CacheManager;

import decoder.StringDecoder;

/**
 * Stores the response under the slot's cache entry and keeps whether it was stored as the command's result.
 **/

public final class CacheStoreCommand extends AbstractCommand<Boolean> {

  private long lifetime;
  private int slotId;
  private String data;

  public CacheStoreCommand(long lifetime, int slotId, String data, Context context) {
    super(context);
    this.slotId = slotId;
    this.data = data;
    this.lifetime = lifetime;
  }

  @Override
  protected final void doWork() {
    CacheManager cacheManager = CacheManager.getInstance(context);
    // With no cache instance the result is set to false rather than left null, so a caller always
    // reads a definite Boolean.
    if (cacheManager==null) {
      result = Boolean.valueOf(false);
      Tracer.d(StringDecoder.decode(""));
    } else {
      // The key is the decimal form of the slot id, e.g. slot 42 becomes "42"; the lifetime is
      // passed through unchanged.
      result = Boolean.valueOf(cacheManager.put(Integer.toString(slotId), data, lifetime));
      Tracer.d(StringDecoder.decode("") + result.toString());
    }
  }

}
