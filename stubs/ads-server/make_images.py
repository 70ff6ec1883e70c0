#!/usr/bin/env python3
"""Writes the placeholder PNGs that www/ads and www/native reference (no network, stdlib only)."""
import os
import struct
import zlib


def png(path, width, height, top, bottom):
    """A vertical two-colour gradient, saved as an 8-bit RGB PNG."""
    rows = bytearray()
    for y in range(height):
        t = y / max(height - 1, 1)
        pixel = bytes(int(a + (b - a) * t) for a, b in zip(top, bottom))
        rows += b"\x00" + pixel * width

    def chunk(kind, data):
        body = kind + data
        return struct.pack(">I", len(data)) + body + struct.pack(">I", zlib.crc32(body) & 0xFFFFFFFF)

    data = (b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(bytes(rows), 9))
            + chunk(b"IEND", b""))
    with open(path, "wb") as out:
        out.write(data)


here = os.path.join(os.path.dirname(os.path.abspath(__file__)), "www", "img")
os.makedirs(here, exist_ok=True)
png(os.path.join(here, "icon.png"), 96, 96, (254, 175, 255), (120, 40, 160))
png(os.path.join(here, "header.png"), 320, 160, (80, 200, 255), (20, 60, 140))
png(os.path.join(here, "icon2.png"), 96, 96, (255, 220, 90), (230, 90, 30))
png(os.path.join(here, "header2.png"), 320, 160, (140, 230, 120), (30, 110, 60))
