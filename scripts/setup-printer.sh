#!/usr/bin/env bash
# Installs Debian's CUPS with the cups-pdf printer, starts the scheduler and makes that printer
# ("PDF") the default one: what the PDV prints (receipts, carnê) becomes a PDF in ~/PDF.
# Run as root.
set -euo pipefail

# Java's printing hands each job to /usr/bin/lpr (Debian's cups-bsd).
if ! command -v cupsd >/dev/null 2>&1 || ! command -v lpr >/dev/null 2>&1 || [ ! -e /usr/lib/cups/backend/cups-pdf ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q cups cups-client cups-bsd printer-driver-cups-pdf >/dev/null
fi

if [ "$(lpstat -r 2>/dev/null)" != "scheduler is running" ]; then
    cupsd
    for _ in $(seq 1 30); do
        [ "$(lpstat -r 2>/dev/null)" = "scheduler is running" ] && break
        sleep 1
    done
fi

if ! lpstat -p PDF >/dev/null 2>&1; then
    lpadmin -p PDF -v cups-pdf:/ -P /usr/share/ppd/cups-pdf/CUPS-PDF_opt.ppd -E 2>/dev/null
fi
lpadmin -d PDF
echo "printer ready: $(lpstat -d)"
