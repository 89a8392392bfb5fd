package com.selrania.flirtodroid.network;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

// Create a LRU cache override that pops old entries off the bottom end and places them into
// the second level cache using a soft reference
final class GifLruMap extends LinkedHashMap<String, byte[]>
{
   final AnimatedGifLoader owner;

   /**
    * true selects access order, so the eldest entry is the least recently used. 5 is only the
    * initial capacity.
    */
   GifLruMap(AnimatedGifLoader owner) {super(5, 0.75f, true); this.owner=owner;}

   @Override
   protected boolean removeEldestEntry(Map.Entry<String, byte[]> eldest)
   {
      // Keeps at most CACHE_CAPACITY entries. The evicted one moves to the soft cache rather than
      // being dropped.
      if (size() > AnimatedGifLoader.CACHE_CAPACITY)
      {
         AnimatedGifLoader.softCache.put(eldest.getKey(), new SoftReference<byte[]>(eldest.getValue()));
         return true;
      }
      return false;
   }
}
