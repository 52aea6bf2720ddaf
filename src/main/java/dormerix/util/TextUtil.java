/*
 * Splits text into display lines and formats times for drawing with the game's fonts.
 * wrapTextLines first cuts the string at each '\377' break, then wrapWords fills each piece word
 * by word, measuring with the chosen font, until adding the next word would reach areaWidth.
 * drawText and drawLines hand the finished strings to Game.getFont for painting.
 */
package dormerix.util;

import javax.microedition.lcdui.Graphics;
import java.util.Vector;

public final class TextUtil {

   public static Vector wrapText(String str, String fontChars, int areaWidth) {
      return wrapTextLines(str, fontChars, areaWidth, 0);
   }

   public static Vector wrapTextLines(String str, String fontChars, int areaWidth, int fontResource) {
      int i = 0;
      Vector fixedLines = new Vector();
      Game.font.encode(fontChars);
      int fx = -1;
      // split the text at the '\377' line break character
      while((fx = str.indexOf('\377', i)) != -1) {
         fixedLines.addElement(str.substring(i, fx));
         i = fx + 1;
      }
      if(i < str.length()) {
         fixedLines.addElement(str.substring(i, str.length()));
      }
      // An empty input still yields one empty line for wrapWords.
      if(fixedLines.size() == 0) {
         fixedLines.addElement(str);
      }
      return wrapWords(fixedLines, areaWidth, fontResource);
   }

   private static Vector wrapWords(Vector lines, int areaWidth, int fontResource) {
      Vector actualLines = new Vector();
      String fontChar = Game.font.encode(" ");
      Object word = null;

      for(int curLine = 0; curLine < lines.size(); ++curLine) {
         String line = (String)lines.elementAt(curLine);
         int cx = 0;
         String accumulator = new String();
         int nx;
         while((nx = line.indexOf(fontChar, cx)) != -1) {
            // Each piece runs up to and including the separator character, so a word keeps its
            // trailing space when it starts a new line.
            String piece = line.substring(cx, nx + 1);
            if(measureWidth(accumulator + piece, fontResource) >= areaWidth) {
               actualLines.addElement(accumulator);
               accumulator = piece;
            } else {
               accumulator = accumulator + piece;
            }
            cx = nx + 1;
         }
         String rest = accumulator + line.substring(cx);
         // If the last word does not fit after the accumulated words, the two go on separate
         // lines.
         if(measureWidth(rest, fontResource) >= areaWidth) {
            actualLines.addElement(accumulator);
            actualLines.addElement(line.substring(cx));
         } else {
            actualLines.addElement(rest);
         }
      }
      return actualLines;
   }

   private static int measureWidth(String text, int font) {
      return Game.getFont(font).measure(text);
   }

   public static void drawText(String text, int x, int y, int anchor, int font) {
      Game.getFont(font).drawString(text, x, y, anchor);
   }

   public static void drawLines(Vector lines, int left, int top, int lineHeight, int anchor) {
      Font font = Game.getFont(0);
      lineHeight = font.getHeight();
      for(int z = 0; z < lines.size(); ++z) {
         font.drawString((String)lines.elementAt(z), left, top + z * lineHeight, Graphics.TOP | Graphics.HCENTER);
      }
   }

   /**
    * Formats as mm:ss:hh, two digits each with hundredths last; 125430 ms gives 2 min, 5 s and 43,
    * so "02:05:43". Minutes above 99 simply take more digits.
    */
   public static String formatTime(long millis) {
      StringBuffer timeString = new StringBuffer();
      long secs = millis / 1000L;
      long mins = secs / 60L;
      secs %= 60L;
      long hu = millis % 1000L;
      hu /= 10L;
      if(mins < 10L) {
         timeString.append(0);
      }
      timeString.append(mins);
      timeString.append(":");
      if(secs < 10L) {
         timeString.append(0);
      }
      timeString.append(secs);
      timeString.append(":");
      if(hu < 10L) {
         timeString.append(0);
      }
      timeString.append(hu);
      return timeString.toString();
   }
}
