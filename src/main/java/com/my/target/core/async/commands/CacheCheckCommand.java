package com.my.target.core.async.commands;

import android.content.Context;

import com.my.target.Tracer;
import com.my.target.core.utils.CacheManager;

import decoder.StringDecoder;

/**
 * Stores the response under the slot's cache entry and keeps whether it was stored as the command's result.
 **/

public final class CacheCheckCommand extends AbstractCommand<Boolean> {

  private long lifetime;
  private int slotId;
  private String key;

  public CacheCheckCommand(long lifetime, int slotId, String key, Context c) {
    super(c);
    this.slotId = slotId;
    this.key = key;
    this.lifetime = lifetime;
  }

  @Override
  protected final void doWork() {
    CacheManager rep = CacheManager.getInstance(context);
    if (rep==null) {
      result = Boolean.valueOf(false);
      Tracer.d(StringDecoder.decode(""));
    } else {
      result = Boolean.valueOf(rep.put(Integer.toString(slotId), key, lifetime));
      Tracer.d(StringDecoder.decode("") + result.toString());
    }
  }

}
