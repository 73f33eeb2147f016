/*
 * Splits a string into lines lazily, treating "\n", "\r" and "\r\n" as breaks. hasNext scans from
 * position to the next break and caches where the line ends and how long its break is; next
 * returns that slice and moves position past the break. Empty text yields one empty line, and a
 * trailing break yields a final empty line.
 */
package app.text;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class LineIterator extends Object
        implements Iterator, KMappedMarker {
   public final String text;
   /**
    * 0 means the next line has not been scanned yet, 1 means a scanned line is waiting for next,
    * and 2 means iteration has finished.
    */
   public int state;
   /**
    * Length of the break after the cached line, which next adds to lineEnd: "a\r\nb" gives 2 at
    * index 1, so position becomes 3. -1 marks that the line ran to the end of text, and hasNext
    * then stops.
    */
   public int nextStart;
   public int lineEnd;
   public int position;

   public LineIterator(String text) {
      this.text = text;
   }

   @Override
   public final boolean hasNext() {
      int state = this.state;
      if (state != 0) {
         return state == 1;
      } else if (nextStart < 0) {
         this.state = 2;
         return false;
      } else {
         String text = this.text;
         int i = text.length();
         int j = position;
         int len = text.length();

         // 2 for "\r\n", 1 for a single line break, -1 at the end of the text
         int terminatorLength = 2;
         int ec;
         while (true) {
            if (j >= len) {
               terminatorLength = -1;
               ec = i;
               break;
            }

            char c = text.charAt(j);
            if (c == '\n' || c == '\r') {
               ec = j;
               if (c != '\r' || (j + 1 >= text.length() || text.charAt(j + 1) != '\n')) {
                  terminatorLength = 1;
               }
               break;
            }

            ++j;
         }

         this.state = 1;
         this.nextStart = terminatorLength;
         this.lineEnd = ec;
         return true;
      }
   }

   @Override
   public final Object next() {
      if (!this.hasNext()) {
         throw new NoSuchElementException();
      } else {
         this.state = 0;
         int end = this.lineEnd;
         int start = this.position;
         this.position = this.nextStart + end;
         return this.text.subSequence(start, end)
                 .toString();
      }
   }

   @Override
   public final void remove() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }
}
