#!/bin/sh
# Serves the house-ads stand-in (www/) on 127.0.0.1, port 80 unless given, and points
# shortlink.example and ads.example at it in /etc/hosts (root is needed for both).
cd "$(dirname "$0")" || exit 1
grep -q "shortlink.example ads.example" /etc/hosts || echo "127.0.0.1 shortlink.example ads.example" >> /etc/hosts
exec python3 -m http.server "${1:-80}" --bind 127.0.0.1 --directory www
