package com.my.target.core.async.commands;

import android.content.Context;

import com.my.target.Tracer;
import com.my.target.core.utils.CacheDatabase;

import decoder.StringDecoder;

/**
 * Looks up the cached entry and stores the result of the check as the command's value.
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
  protected final void run() {
    CacheDatabase rep = CacheDatabase.getInstance(context);
    if (rep==null) {
      value = Boolean.valueOf(false);
      Tracer.d(StringDecoder.decode(""));
    } else {
      value = Boolean.valueOf(rep.checkEntry(Integer.toString(slotId), key, lifetime));
      Tracer.d(StringDecoder.decode("") + value.toString());
    }
  }

}
