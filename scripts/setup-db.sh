#!/usr/bin/env bash
# Installs and starts Firebird 3 (Debian's firebird3.0-server), sets the SYSDBA password,
# creates the database named in conf/config.properties and applies db/migration with Flyway.
# Run from the repository's root, as root (or with sudo rights for apt-get and su).
# With --fresh an existing database is dropped first.
set -euo pipefail
cd "$(dirname "$0")/.."

prop() { grep -E "^$1=" conf/config.properties | head -n1 | cut -d= -f2-; }
DB_HOST=$(prop openpdv.bd.host)
DB_PORT=$(prop openpdv.bd.porta)
DB_PATH=$(prop openpdv.bd.caminho)
DB_USER=$(prop openpdv.bd.usuario)
DB_PASS=$(prop openpdv.bd.senha)

if ! command -v isql-fb >/dev/null 2>&1; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q firebird3.0-server >/dev/null
fi

# The SYSDBA password is set in the security database through the embedded engine, before the
# server runs.
if ! pgrep -x firebird >/dev/null 2>&1; then
    su -s /bin/sh firebird -c "isql-fb -q -user SYSDBA /var/lib/firebird/3.0/system/security3.fdb" <<SQL
CREATE OR ALTER USER $DB_USER PASSWORD '$DB_PASS' USING PLUGIN Srp;
COMMIT;
SQL
    mkdir -p /var/run/firebird3.0 && chown firebird:firebird /var/run/firebird3.0
    su -s /bin/sh firebird -c "/usr/sbin/fbguard -daemon -forever -pidfile /var/run/firebird3.0/fbguard.pid"
    for _ in $(seq 1 30); do
        (echo > /dev/tcp/127.0.0.1/"$DB_PORT") 2>/dev/null && break
        sleep 1
    done
fi

if [ "${1:-}" = "--fresh" ] && [ -f "$DB_PATH" ]; then
    echo "DROP DATABASE;" | isql-fb -q -user "$DB_USER" -password "$DB_PASS" "$DB_HOST/$DB_PORT:$DB_PATH"
fi

if [ ! -f "$DB_PATH" ]; then
    isql-fb -q -user "$DB_USER" -password "$DB_PASS" <<SQL
CREATE DATABASE '$DB_HOST/$DB_PORT:$DB_PATH' DEFAULT CHARACTER SET UTF8;
COMMIT;
SQL
fi

# The program migrates at start too, but it reads the database before it does, so a fresh
# database is migrated here.
mvn -q -B flyway:migrate \
    -Dflyway.url="jdbc:firebirdsql://$DB_HOST:$DB_PORT/$DB_PATH?encoding=UNICODE_FSS" \
    -Dflyway.user="$DB_USER" -Dflyway.password="$DB_PASS" \
    -Dflyway.locations="filesystem:db/migration" -Dflyway.baselineOnMigrate=true
echo "database ready: $DB_HOST:$DB_PORT/$DB_PATH"
