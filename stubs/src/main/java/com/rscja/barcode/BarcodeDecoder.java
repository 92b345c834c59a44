package com.rscja.barcode;

import com.rscja.deviceapi.entity.BarcodeEntity;

/** Stand-in for the rscja scanner library's decoder, with the callback that peers implement. */
public class BarcodeDecoder {
    public interface DecodeCallback {
        void onDecodeComplete(BarcodeEntity barcodeEntity);
    }
}
