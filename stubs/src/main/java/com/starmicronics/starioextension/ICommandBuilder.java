package com.starmicronics.starioextension;

import android.graphics.Bitmap;

/**
 * Stand-in for the printer library's command builder (its published build is not used here),
 * with the members that PrintLibrary calls. StarIoExt makes one for an emulation.
 */
public interface ICommandBuilder {

    /** A code page, with its number in the StarPRNT and in the ESC/POS command set. */
    enum CodePageType {
        CP1252(32, 16);

        final int starCode;
        final int escPosCode;

        CodePageType(int starCode, int escPosCode) {
            this.starCode = starCode;
            this.escPosCode = escPosCode;
        }
    }

    /** An international character set, with its number for ESC R n in both command sets. */
    enum InternationalType {
        Sweden(5);

        final int code;

        InternationalType(int code) {
            this.code = code;
        }
    }

    void beginDocument();

    void endDocument();

    void appendCodePage(CodePageType codePage);

    void appendInternational(InternationalType international);

    void append(byte[] data);

    void appendLineFeed();

    /** A 1-bit raster of the bitmap, scaled to width dots; bothScale scales its height alike. */
    void appendBitmap(Bitmap bitmap, boolean diffusion, int width, boolean bothScale);

    byte[] getCommands();
}
