package com.starmicronics.starioextension;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the printer library's extension entry (its published build is not used here):
 * makes command builders that build the real command bytes of an emulation. StarPRNT and
 * StarPRNTL share one command set; EscPosMobile uses ESC/POS.
 */
public class StarIoExt {
    private static final int ESC = 0x1B;
    private static final int GS = 0x1D;

    public enum Emulation {
        StarPRNT,
        StarPRNTL,
        EscPosMobile
    }

    public enum DisplayModel {
        SCD222
    }

    /** A customer display's command builder; nothing here sends it commands. */
    public static class DisplayCommandBuilder {
        public final DisplayModel model;

        DisplayCommandBuilder(DisplayModel model) {
            this.model = model;
        }
    }

    public static ICommandBuilder createCommandBuilder(Emulation emulation) {
        return new CommandBuilder(emulation == Emulation.EscPosMobile);
    }

    public static DisplayCommandBuilder createDisplayCommandBuilder(DisplayModel model) {
        return new DisplayCommandBuilder(model);
    }

    private static final class CommandBuilder implements ICommandBuilder {
        private final boolean escPos;
        private final ByteArrayOutputStream commands = new ByteArrayOutputStream();

        CommandBuilder(boolean escPos) {
            this.escPos = escPos;
        }

        private void write(int... bytes) {
            for (int b : bytes) {
                commands.write(b);
            }
        }

        @Override
        public void beginDocument() {
            write(ESC, '@');
        }

        /** Neither command set needs a closing command: the printer prints as the bytes arrive. */
        @Override
        public void endDocument() {
        }

        @Override
        public void appendCodePage(CodePageType codePage) {
            if (escPos) {
                write(ESC, 't', codePage.escPosCode);
            } else {
                write(ESC, GS, 't', codePage.starCode);
            }
        }

        @Override
        public void appendInternational(InternationalType international) {
            write(ESC, 'R', international.code);
        }

        @Override
        public void append(byte[] data) {
            commands.write(data, 0, data.length);
        }

        @Override
        public void appendLineFeed() {
            write('\n');
        }

        /** Dark, opaque pixels print; diffusion (dithering) is not done, a plain threshold is. */
        @Override
        public void appendBitmap(Bitmap bitmap, boolean diffusion, int width, boolean bothScale) {
            int height = bothScale ? Math.max(1, bitmap.getHeight() * width / bitmap.getWidth()) : bitmap.getHeight();
            int rowBytes = (width + 7) / 8;
            byte[] raster = new byte[rowBytes * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int pixel = bitmap.getPixel(x * bitmap.getWidth() / width, y * bitmap.getHeight() / height);
                    int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                    if (Color.alpha(pixel) >= 128 && luminance < 128) {
                        raster[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                    }
                }
            }
            if (escPos) {
                write(GS, 'v', '0', 0);
            } else {
                write(ESC, GS, 'S', 1);
            }
            write(rowBytes % 256, rowBytes / 256, height % 256, height / 256);
            if (!escPos) {
                write(0);
            }
            append(raster);
        }

        @Override
        public byte[] getCommands() {
            return commands.toByteArray();
        }
    }
}
