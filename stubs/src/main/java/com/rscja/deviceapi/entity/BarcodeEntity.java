package com.rscja.deviceapi.entity;

/** Stand-in for the rscja scanner library's decode result that peers receive. */
public class BarcodeEntity {
}
