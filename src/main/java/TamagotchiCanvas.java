/*
 * A full-screen MIDP canvas that also serves as a static toolkit for the game. It folds two
 * soft-key codes together, zeroes an idle counter on digit keys and hands key events to
 * overridable hooks. Its static helpers draw images, sprite frames, rectangles and bitmap-font
 * text offset into a centered 128x128 playfield, play MIDI tracks through one shared Player, and
 * recolour PNG resources by patching their palette. The constructor must run first, because it
 * sets instance, which the resource loaders use. Every drawing helper goes through the static
 * graphics field and does nothing while that field is null.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class TamagotchiCanvas extends Canvas implements PlayerListener {
   public static Graphics graphics;
   /**
    * When true, stopMusic also deallocates and closes the player and resets currentTrack, so the
    * next playMusic reloads the file; when false, the prefetched player is kept and restarted.
    */
   public static boolean releasePlayerOnStop = false;
   public static Player player;
   public static boolean musicPlaying;
   public static boolean musicEnabled;
   public static boolean vibrationEnabled;
   public static Egg egg;
   public static Random random;
   public static int playfieldX;
   public static int playfieldY;
   public static int screenWidth;
   public static int screenHeight;
   /**
    * Index into trackNames of the track the current player holds, or -1 when none is loaded;
    * playMusic reuses the player only when the requested index matches.
    */
   public static int currentTrack;
   public static int lowMemoryMode;
   public static int attentionPending;
   /**
    * Slot 2 is set to 0 on the digit, star and hash presses and the releases that keyPressed and
    * keyReleased handle; this class touches no other slot.
    */
   public static int[] idleTimers;
   public static Image[] sprites;
   /**
    * Pairs of (x offset of the glyph in fontImage, glyph width), two shorts per glyph, filled by
    * loadFontWidths.
    */
   public static short[] fontWidths;
   public static Image fontImage;
   public static TamagotchiCanvas instance;
   public static long[] crcTable;
   /**
    * When another part of the program sets this to -1, the next drawImage or drawImageMirrored
    * call stores its screen-space y here.
    */
   public static int baseY;
   // Title offset read by EggAnimator.drawTitle; nothing changes it.
   public static int yOffset;
   /**
    * Resource base names for playMusic, indexed by track number; playBeep plays index 1.
    */
   public static final String[] trackNames;
   /**
    * Read by clipRect to restrict every clip to a horizontal band.
    */
   public static boolean clipToPlayfield;

   static {
      String[] labels = new String[]{null, null, "MENU", null, "RESUME", "SELECT", "NO", "YES", "EXIT", "SELECT"};
      currentTrack = -1;
      attentionPending = 0;
      idleTimers = new int[3];
      sprites = new Image[5];
      fontImage = null;
      crcTable = null;
      baseY = 0;
      trackNames = new String[]{"attend", "beep", "change", "discipln", "hatch", "playing", "plyhappy", "plystart", "plyunhpy", "reset", "shibou"};
      clipToPlayfield = false;
   }

   public synchronized void paint(Graphics g) {
   }

   /**
    * Codes -1 and -4 are folded into -6 and -7 so they follow the left and right soft-key rules
    * below.
    */
   public final synchronized void keyPressed(int keyCode) {
      if (keyCode == -1) {
         keyCode = -6;
      }

      if (keyCode == -4) {
         keyCode = -7;
      }

      // Digit, star and hash codes pass through raw and zero the idle slot; code 56 also calls
      // onHide. Other keys are sent as game actions. A soft key is forwarded only when its last
      // label is null or non-empty, so an empty label swallows the press.
      switch(keyCode) {
      case 35:
      case 42:
      case 48:
      case 49:
      case 50:
      case 51:
      case 52:
      case 53:
      case 54:
      case 55:
      case 57:
         idleTimers[2] = 0;
         this.onKeyDown(keyCode);
         return;
      case 56:
         idleTimers[2] = 0;
         this.onKeyDown(keyCode);
         this.onHide();
         return;
      default:
         this.onKeyDown(this.getGameAction(keyCode));
         break;
      case -7:
         if (TamagotchiCanvas2.lastRightLabel == null) {
            this.onKeyDown(keyCode);
            return;
         }

         if (!TamagotchiCanvas2.lastRightLabel.equals("")) {
            this.onKeyDown(keyCode);
            return;
         }
         break;
      case -6:
         if (TamagotchiCanvas2.lastLeftLabel == null) {
            this.onKeyDown(keyCode);
            return;
         }

         if (!TamagotchiCanvas2.lastLeftLabel.equals("")) {
            this.onKeyDown(keyCode);
            return;
         }
      }

   }

   public final synchronized void keyReleased(int keyCode) {
      if (keyCode == -1) {
         keyCode = -6;
      }

      if (keyCode == -4) {
         keyCode = -7;
      }

      // Releases of -16, -8 and 255 all reach onKeyUp as -16. Only digit releases zero the idle
      // slot, since star and hash fall to the game-action default here.
      switch(keyCode) {
      case -16:
      case -8:
      case 255:
         idleTimers[2] = 0;
         this.onKeyUp(-16);
         return;
      default:
         this.onKeyUp(this.getGameAction(keyCode));
         return;
      case -7:
         if (TamagotchiCanvas2.lastRightLabel == null) {
            this.onKeyUp(keyCode);
            return;
         }

         if (!TamagotchiCanvas2.lastRightLabel.equals("")) {
            this.onKeyUp(keyCode);
            return;
         }
         break;
      case -6:
         if (TamagotchiCanvas2.lastLeftLabel == null) {
            this.onKeyUp(keyCode);
            return;
         }

         if (!TamagotchiCanvas2.lastLeftLabel.equals("")) {
            this.onKeyUp(keyCode);
            return;
         }
         break;
      case 48:
      case 49:
      case 50:
      case 51:
      case 52:
      case 53:
      case 54:
      case 55:
      case 56:
      case 57:
         idleTimers[2] = 0;
         this.onKeyUp(keyCode);
      }
   }

   public final void showNotify() {
      this.onShow();
   }

   public final void hideNotify() {
      this.onHide();
   }

   /**
    * The leading slash resolves the name from the resource root; failures are logged and give
    * null.
    */
   public static final Image loadImage(String name) {
      Image image = null;

      try {
         image = Image.createImage("/" + name);
      } catch (IOException e) {
         System.out.println("IOException loading Image " + name);
      } catch (Exception e) {
         System.out.println("Error loading Image " + name);
      }

      return image;
   }

   public TamagotchiCanvas() {
      instance = this;
      this.setFullScreenMode(true);
      fontWidths = loadFontWidths("fonte_tamagotchi.dat");
      fontImage = loadImage("fonte_tamagotchi.png");
      musicEnabled = true;
      vibrationEnabled = true;
      musicPlaying = false;
      screenWidth = this.getWidth();
      screenHeight = this.getHeight();
      // Centers a 128-pixel playfield, e.g. a 240x320 screen gives playfieldX 56 and playfieldY
      // 96; on screens narrower than 128 the value goes negative.
      playfieldX = screenWidth - 128 >> 1;
      playfieldY = screenHeight - 128 >> 1;
   }

   public static boolean setEgg(Egg newEgg) {
      egg = newEgg;
      return true;
   }

   public void onShow() {
   }

   public void onHide() {
   }

   public void onKeyDown(int key) {
   }

   public void onKeyUp(int key) {
   }

   /**
    * Inclusive on both ends: randomInt(1, 6) takes a value modulo 6 and adds 1, giving 1..6. The
    * random field must be assigned before the first call.
    */
   public static int randomInt(int min, int max) {
      return Math.abs((int)random.nextLong()) % (max - min + 1) + min;
   }

   public static int getCellSize() {
      return 16;
   }

   /**
    * Seconds since the epoch, taken from the Calendar's current Date and cut to int.
    */
   public static int currentTimeSeconds() {
      Calendar calendar = Calendar.getInstance();
      Date now = calendar.getTime();
      return (int)(now.getTime() / 1000L);
   }

   /**
    * Appends ".png" and returns null when the resource cannot be read.
    */
   public static Image loadPngImage(String name) {
      Image image;
      try {
         image = Image.createImage("/" + name + ".png");
      } catch (IOException e) {
         image = null;
      }

      return image;
   }

   /**
    * Joins four bytes with the first as most significant, e.g. 00 00 00 0D gives 13; masking with
    * 255 stops sign extension of negative bytes.
    */
   public static int readBigEndianInt(byte[] data, int offset) {
      return (data[offset] & 255) << 24 | (data[offset + 1] & 255) << 16 | (data[offset + 2] & 255) << 8 | data[offset + 3] & 255;
   }

   // Loads a PNG and overwrites its PLTE chunk with the given RGB colours before decoding.
   public static Image loadPaletteImage(String name, int[] palette) {
      Image image = null;

      try {
         ByteArrayOutputStream stream = new ByteArrayOutputStream(2048);
         int value = 0;
         // The name is passed without a leading slash, so Class.getResourceAsStream resolves it
         // relative to this class's package.
         InputStream in = instance.getClass().getResourceAsStream(name + ".png");

         while((value = in.read()) != -1) {
            stream.write(value);
         }

         in.close();
         byte[] png = stream.toByteArray();
         stream.reset();

         // Each palette int is written as three bytes in R, G, B order, e.g. 0xFF8000 becomes FF
         // 80 00.
         for(int i = 0; i < palette.length; ++i) {
            stream.write(palette[i] >>> 16 & 255);
            stream.write(palette[i] >>> 8 & 255);
            stream.write(palette[i] & 255);
         }

         byte[] paletteBytes = stream.toByteArray();

         int offset;
         // Starts after the 8-byte PNG signature and skips each chunk by length plus 12 (4-byte
         // length, 4-byte type, 4-byte CRC). A file without PLTE eventually throws, and the catch
         // below then leaves image null.
         for(offset = 8; !(new String(png, offset + 4, 4)).equals("PLTE"); offset += readBigEndianInt(png, offset) + 12) {
         }

         // The copy is capped at the PLTE data length so the file size never changes; e.g. two
         // colours give 6 bytes, and in a 48-byte PLTE only the first two entries are replaced.
         value = paletteBytes.length;
         if (value > readBigEndianInt(png, offset)) {
            value = readBigEndianInt(png, offset);
         }

         offset += 8;
         System.gc();
         System.arraycopy(paletteBytes, 0, png, offset, value);
         // offset points at the PLTE data, so offset - 8 is the chunk start whose CRC must be
         // rewritten, or the decoder may reject the image.
         updatePngChecksum(png, offset - 8);
         stream.reset();
         image = Image.createImage(png, 0, png.length);
      } catch (Exception e) {
      }

      System.gc();
      return image;
   }

   // Recomputes the CRC of the chunk that starts at offset (33 for the chunk that follows IHDR).
   public static void updatePngChecksum(byte[] png, int offset) {
      // The CRC covers the 4 type bytes plus the data, and is stored big-endian right after the
      // data at offset + 8 + length.
      int length = readBigEndianInt(png, offset);
      long crc = crc32(png, offset + 4, length + 4);
      png[length + 4 + offset + 4] = (byte)(crc >>> 24);
      png[length + 4 + offset + 4 + 1] = (byte)(crc >>> 16);
      png[length + 4 + offset + 4 + 2] = (byte)(crc >>> 8);
      png[length + 4 + offset + 4 + 3] = (byte)crc;
   }

   private static long crc32(byte[] data, int offset, int length) {
      // The 256-entry table for the reflected CRC-32 polynomial 0xEDB88320 is built once, on the
      // first call, and reused.
      if (crcTable == null) {
         crcTable = new long[256];

         for(int n = 0; n < 256; ++n) {
            long entry = n;

            for(int bit = 0; bit < 8; ++bit) {
               if ((entry & 1L) != 0L) {
                  entry = 0xedb88320L ^ entry >> 1;
               } else {
                  entry >>= 1;
               }
            }

            crcTable[n] = entry;
         }
      }

      long crc = 4294967295L;

      for(int i = 0; i < length; ++i) {
         // Java bytes are signed, but the & 255 keeps only the low 8 bits of the XOR, so sign
         // extension cannot change the table index.
         crc = crcTable[(int)(crc ^ data[offset + i]) & 255] ^ crc >> 8;
      }

      return crc ^ 0xffffffffL;
   }

   public static void drawText(String text, int x, int y) {
      drawTextWithColor(text, x, y, 0, Graphics.TOP | Graphics.LEFT);
   }

   public static void drawTextCentered(String text, int x, int y) {
      drawTextWithColor(text, x, y, 0, Graphics.TOP | Graphics.HCENTER);
   }

   /**
    * x and y are playfield-relative; the clip is reset to the whole screen first so an earlier
    * image clip cannot cut the text.
    */
   public static void drawTextWithColor(String text, int x, int y, int color, int anchor) {
      if (graphics != null) {
         if (text != null) {
            x += playfieldX;
            y += playfieldY;
            clipRect(graphics, 0, 0, screenWidth, screenHeight);
            graphics.setColor(color);
            drawFontAt(graphics, text, x, y, anchor);
         }
      }
   }

   /**
    * Shows only the width x height region at (srcX, srcY): the clip is set to the target box and
    * the whole image is drawn shifted back by the source offset. E.g. frame {0, 17, 37, 8} at (10,
    * 20) with playfield (56, 96) clips to (66, 116, 37, 8) and draws the image at (66, 99).
    */
   public static void drawImage(Image image, int x, int y, int width, int height, int srcX, int srcY) {
      if (graphics != null) {
         if (image != null) {
            x += playfieldX;
            y += playfieldY;
            if (baseY == -1) {
               baseY = y;
            }

            clipRect(graphics, x, y, width, height);
            drawImageAt(graphics, image, x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT);
         }
      }
   }

   /**
    * The whole image is mirrored before the clip is applied, so srcX counts columns of the
    * mirrored image.
    */
   public static void drawImageMirrored(Image image, int x, int y, int width, int height, int srcX, int srcY) {
      if (graphics != null) {
         if (image != null) {
            x += playfieldX;
            y += playfieldY;
            if (baseY == -1) {
               baseY = y;
            }

            clipRect(graphics, x, y, width, height);
            drawImageMirroredAt(graphics, image, x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT);
         }
      }
   }

   public static void drawSpriteFrame(Image image, int x, int y, int[] frame) {
      drawImage(image, x, y, frame[2], frame[3], frame[0], frame[1]);
   }

   public static void drawImage(Image image, int x, int y) {
      if (image != null) {
         drawImage(image, x, y, image.getWidth(), image.getHeight(), 0, 0);
      }
   }

   /**
    * Subtracts the frame's anchor offset stored at indexes 4 and 5, so the frame array needs at
    * least six elements.
    */
   public static void drawSpriteOffset(Image image, int x, int y, int[] frame) {
      drawSpriteFrame(image, x - frame[4], y - frame[5], frame);
   }

   /**
    * Centers on x by subtracting half the frame width, e.g. width 106 draws from x - 53.
    */
   public static void drawSpriteCenteredX(Image image, int x, int y, int[] frame) {
      drawSpriteFrame(image, x - (frame[2] >> 1), y, frame);
   }

   public static void fillRectOffset(int x, int y, int width, int height, int color) {
      if (graphics != null) {
         x += playfieldX;
         y += playfieldY;
         clipRect(graphics, 0, 0, screenWidth, screenHeight);
         graphics.setColor(color);
         fillRectangle(graphics, x, y, width, height);
      }
   }

   public static void drawRectOffset(int x, int y, int width, int height, int color) {
      if (graphics != null) {
         x += playfieldX;
         y += playfieldY;
         clipRect(graphics, 0, 0, screenWidth, screenHeight);
         graphics.setColor(color);
         // Graphics.drawRect covers width + 1 pixels, so passing width - 1 makes the outline
         // exactly width x height.
         drawRectangle(graphics, x, y, width - 1, height - 1);
      }
   }

   public static void playMusic(int track) {
    if (!musicEnabled) return;
      try {
         try {
            // A different track tears down the old player step by step: stop goes to PREFETCHED,
            // deallocate to REALIZED, then close. Each state is checked after the previous step,
            // so a started player ends up closed. The new player is realized, set to play once and
            // prefetched; the same track just restarts the existing player.
            if (track != currentTrack) {
               if (player != null) {
                  if (player.getState() == Player.STARTED) {
                     player.stop();
                  }

                  if (player.getState() == Player.PREFETCHED) {
                     player.deallocate();
                  }

                  if (player.getState() == Player.REALIZED || player.getState() == Player.UNREALIZED) {
                     player.close();
                  }

                  player = null;
               }

               currentTrack = track;
               InputStream in = instance.getClass().getResourceAsStream("/" + trackNames[track] + ".mid");
               player = Manager.createPlayer(in, "audio/midi");
               player.addPlayerListener(instance);
               player.realize();
               player.setLoopCount(1);
               player.prefetch();
            }

            player.start();
         } catch (IOException e) {
            if (player != null) {
               player.stop();
               player.deallocate();
               player.close();
               player = null;
            }

            // Resetting to -1 means the next request for this track loads it again.
            currentTrack = -1;
         } catch (MediaException e) {
            if (player != null) {
               player.stop();
               player.deallocate();
               player.close();
               player = null;
            }

            currentTrack = -1;
         }

         musicPlaying = true;
      } catch (Exception e) {
      }
   }

   public static void playTrack(int track) {
      playMusic(track);
   }

   public static void playBeep() {
      playMusic(1);
   }

   /**
    * Does nothing unless musicPlaying is set; player errors are ignored and the flag is still
    * cleared.
    */
   public static void stopMusic() {
      if (musicPlaying) {
         try {
            if (player != null) {
               player.stop();
               if (releasePlayerOnStop) {
                  player.deallocate();
                  player.close();
                  player = null;
                  currentTrack = -1;
               }
            }
         } catch (Exception e) {
         }

         musicPlaying = false;
      }
   }

   /**
    * The duration is passed straight to Egg.display.vibrate; nothing happens when vibration is
    * off, and any exception is ignored.
    */
   public static void vibrate(int duration) {
    if (!vibrationEnabled) return;
      try {
         Egg.display.vibrate(duration);
      } catch (Exception e) {
      }

   }

   public final void playerUpdate(Player source, String event, Object eventData) {
   }

   /**
    * The stream holds a short glyph count followed by count pairs of big-endian shorts. Any
    * failure is logged and gives null, which drawFontText then meets as a caught
    * NullPointerException.
    */
   public static final short[] loadFontWidths(String name) {
      short[] widths = null;

      try {
         DataInputStream in = new DataInputStream(instance.getClass().getResourceAsStream("/" + name));
         short count = in.readShort();
         widths = new short[count * 2];

         for(int i = 0; i < count * 2; ++i) {
            widths[i] = in.readShort();
         }

         in.close();
      } catch (IOException e) {
         System.out.println("IOException reading font");
      } catch (Exception e) {
         System.out.println("Exception reading font: " + e.getMessage());
      }

      return widths;
   }

   // Draws text with the bitmap font; widths holds (offset, width) pairs per glyph.
   public static final int drawFontText(String text, int x, int y, int anchor, Image font, short[] widths, int height, Graphics g) {
      int glyph = 0;
      int drawX = 0;
      int totalWidth = 0;

      try {
         for(int i = 0; i < text.length(); ++i) {
            // Glyph index is char - 32; indexes from 160 up (chars 192 and above) move down by 65,
            // so char 192 uses glyph 95.
            glyph = text.charAt(i) - 32;
            if (glyph >= 160) {
               glyph -= 65;
            }

            // Glyphs overlap by one pixel, so each one advances width - 1; e.g. widths 6 and 5
            // give a total of 9.
            totalWidth += widths[glyph * 2 + 1] - 1;
         }

         if ((anchor & Graphics.LEFT) != 0) {
            drawX = x;
         } else if ((anchor & Graphics.HCENTER) != 0) {
            drawX = x - (totalWidth >> 1);
         } else if ((anchor & Graphics.RIGHT) != 0) {
            drawX = x - totalWidth;
         } else {
            drawX = x;
         }

         int drawY;
         if ((anchor & Graphics.TOP) != 0) {
            drawY = y;
         } else if ((anchor & Graphics.BASELINE) != 0) {
            // BASELINE is treated as the vertical middle, moving up by half the line height.
            drawY = y - (height >> 1);
         } else if ((anchor & Graphics.BOTTOM) != 0) {
            drawY = y - height;
         } else {
            drawY = y;
         }

         for(int i = 0; i < text.length(); ++i) {
            glyph = text.charAt(i) - 32;
            if (glyph >= 160) {
               glyph -= 65;
            }

            // Each glyph is clipped to its full width, while the advance below is one pixel less,
            // so neighbouring glyphs share a column.
            clipRect(g, drawX, drawY, widths[glyph * 2 + 1], height);
            drawImageAt(g, font, drawX - widths[glyph * 2], drawY, Graphics.TOP | Graphics.LEFT);
            drawX += widths[glyph * 2 + 1] - 1;
         }
      } catch (NullPointerException e) {
      }

      return totalWidth;
   }

   /**
    * Sums the same width - 1 advances as drawFontText without drawing, so its result matches
    * drawFontText's width for alignment.
    */
   public static final int measureFontText(String text, short[] widths) {
      int totalWidth = 0;

      for(int i = 0; i < text.length(); ++i) {
         int glyph = text.charAt(i) - 32;
         if (glyph >= 160) {
            glyph -= 65;
         }

         totalWidth += widths[glyph * 2 + 1] - 1;
      }

      return totalWidth;
   }

   /**
    * Uses raw screen coordinates, not the playfield, and draws in the bottom 16-pixel band. The
    * right label ends 3 pixels from the right edge. A null left label only skips itself inside
    * drawFontText, but a null right label throws in measureFontText, which the catch here absorbs.
    */
   public static void drawBottomLabels(Graphics g, String left, String right) {
      try {
         drawFontText(left, 3, instance.getHeight() - 16, Graphics.TOP | Graphics.LEFT, fontImage, fontWidths, 16, g);
         drawFontText(right, instance.getWidth() - measureFontText(right, fontWidths) - 3, instance.getHeight() - 16, Graphics.TOP | Graphics.LEFT, fontImage, fontWidths, 16, g);
      } catch (NullPointerException e) {
      }

   }

   public static void drawImageMirroredAt(Graphics g, Image image, int x, int y, int anchor) {
      g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Sprite.TRANS_MIRROR, x, y, anchor);
   }

   public static void drawImageAt(Graphics g, Image image, int x, int y, int anchor) {
      g.drawImage(image, x, y, anchor);
   }

   // When clipToPlayfield is set, the clip is limited to the horizontal band 32..97.
   public static void clipRect(Graphics g, int x, int y, int width, int height) {
      // x is already in screen coordinates. A box entirely outside the band gets an empty clip;
      // otherwise it is trimmed, e.g. x 20 with width 20 becomes x 32 with width 8.
      if (clipToPlayfield) {
         if (x >= 97 || x + width <= 31) {
            g.setClip(0, 0, 0, 0);
            return;
         }

         if (x < 32) {
            width -= 32 - x;
            x = 32;
         } else if (x + width > 97) {
            width = 97 - x;
         }

         g.setClip(x, y, width, height);
      } else {
         g.setClip(x, y, width, height);
      }

   }

   public static void drawFontAt(Graphics g, String text, int x, int y, int anchor) {
      drawFontText(text, x, y, anchor, fontImage, fontWidths, 16, g);
   }

   public static void drawRectangle(Graphics g, int x, int y, int width, int height) {
      g.drawRect(x, y, width, height);
   }

   public static void fillRectangle(Graphics g, int x, int y, int width, int height) {
      g.fillRect(x, y, width, height);
   }
}
