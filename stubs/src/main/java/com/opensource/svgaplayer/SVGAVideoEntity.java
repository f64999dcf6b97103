package com.opensource.svgaplayer;

/** Stand-in for SVGAPlayer's parsed animation (com.github.yyued:SVGAPlayer-Android, not served here); opaque. */
public class SVGAVideoEntity {
    SVGAVideoEntity() {
    }
}
