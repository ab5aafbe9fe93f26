#!/usr/bin/env bash
# Starts a local PostgreSQL 15 on localhost:5433 with the database Restaurant and the role
# postgres (key CHANGE_ME), as new Connect() expects. Its data lives outside the repository.
set -euo pipefail
bin=/usr/lib/postgresql/15/bin
dir=${RESTAURANT_PG_DIR:-/tmp/restaurant-pg}
if [ ! -x "$bin/postgres" ]; then
	apt-get update && DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql
fi
run() { if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi; }
if [ ! -s "$dir/data/PG_VERSION" ]; then
	mkdir -p "$dir"
	echo CHANGE_ME > "$dir/key"
	[ "$(id -u)" != 0 ] || chown -R postgres "$dir"
	run "$bin/initdb" -D "$dir/data" -U postgres --pwfile="$dir/key" --auth-local=trust --auth-host=scram-sha-256 >/dev/null
fi
run "$bin/pg_ctl" status -D "$dir/data" >/dev/null ||
	run "$bin/pg_ctl" start -w -D "$dir/data" -l "$dir/log" -o "-p 5433 -k $dir -c listen_addresses=localhost"
run psql -h "$dir" -p 5433 -U postgres -lqtA | cut -d'|' -f1 | grep -qx Restaurant ||
	run createdb -h "$dir" -p 5433 -U postgres Restaurant
echo "PostgreSQL listo en localhost:5433"
