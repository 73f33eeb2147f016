/* neon_core.c: a stand-in for the native core (the proxy and tunnel engine, libneoncore), which
 * can't be had; the README names it. It carries no traffic. Per session it parses the config's
 * proxy and group names, reads the TUN descriptor it is given and counts what it reads, measures
 * proxy delays as TCP connect times to the servers the config names, watches the members of an
 * «Auto» PROXY group, and keeps the small pieces of state (selections, recovery kit, reach checks)
 * the Java side asks about; it fetches http:// URLs past the tunnel. JNI methods of
 * com.quavirex.neon_wg_client.vpn.NeonVpnNative; C99 + POSIX, for any machine. */
#define _GNU_SOURCE
#include <jni.h>
#include <ctype.h>
#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <time.h>
#include <unistd.h>

#define JNI(type, name) JNIEXPORT type JNICALL Java_com_quavirex_neon_1wg_1client_vpn_NeonVpnNative_##name
#define LOCK pthread_mutex_lock(&g_lock)
#define UNLOCK pthread_mutex_unlock(&g_lock)
#define MAX_SESSIONS 16
#define MAX_FLOWS 256
#define MAX_KEYS 64
#define FLOW_MAX 2048
#define CONNECT_TIMEOUT_MS 3000
#define FETCH_TIMEOUT_MS 15000
#define FETCH_MAX (8 << 20)
#define AUTO_CHECK_MS 1000
#define FNV_SEED 1469598103934665603ULL

/* ---- helpers: time, hashing, a growing text buffer with JSON escaping ---- */
static int64_t now_us(void) {
   struct timespec t;
   clock_gettime(CLOCK_MONOTONIC, &t);
   return (int64_t) t.tv_sec * 1000000 + t.tv_nsec / 1000;
}
static int64_t now_ms(void) { return now_us() / 1000; }
static uint64_t fnv(const void *p, size_t n, uint64_t h) {
   for (size_t i = 0; i < n; i++) h = (h ^ ((const unsigned char *) p)[i]) * 1099511628211ULL;
   return h;
}

typedef struct { char *p; size_t n, cap; } sb_t;
static void sb_raw(sb_t *b, const char *s, size_t k) {
   if (b->n + k + 1 > b->cap) {
      char *np = realloc(b->p, (b->n + k + 1) * 2);
      if (!np) return;
      b->p = np, b->cap = (b->n + k + 1) * 2;
   }
   memcpy(b->p + b->n, s, k), b->n += k, b->p[b->n] = 0;
}
static void sb_add(sb_t *b, const char *fmt, ...) {
   char small[256], *big;
   va_list ap, ap2;
   va_start(ap, fmt), va_copy(ap2, ap);
   int k = vsnprintf(small, sizeof small, fmt, ap);
   if (k >= 0 && k < (int) sizeof small) sb_raw(b, small, (size_t) k);
   else if (k > 0 && (big = malloc((size_t) k + 1))) vsnprintf(big, (size_t) k + 1, fmt, ap2), sb_raw(b, big, (size_t) k), free(big);
   va_end(ap), va_end(ap2);
}
static void sb_strn(sb_t *b, const char *s, size_t n) { /* a JSON string literal of n bytes */
   sb_raw(b, "\"", 1);
   for (size_t i = 0; i < n; i++) {
      unsigned char c = (unsigned char) s[i];
      if (c == '"' || c == '\\') sb_add(b, "\\%c", c);
      else if (c < 0x20) sb_add(b, "\\u%04x", c);
      else sb_raw(b, s + i, 1);
   }
   sb_raw(b, "\"", 1);
}
static void sb_str(sb_t *b, const char *s) { sb_strn(b, s ? s : "", s ? strlen(s) : 0); }
static const char *sb_get(sb_t *b) { return b->p ? b->p : ""; }
static void set_str(char **dst, char *src) { free(*dst), *dst = src; }

/* ---- the config: proxies and groups by name, from block or flow Clash-style YAML ---- */
typedef struct {
   char *name, *server, *sel;   /* sel: a group's selected member */
   int port, group, udp, nmem;
   char **mem;
} item_t;
typedef struct { item_t *it; int n; size_t bytes; sb_t rp_fail; } cfg_t;

static item_t *cfg_find(cfg_t *c, const char *name) {
   for (int i = 0; c && name && i < c->n; i++) if (!strcmp(c->it[i].name, name)) return &c->it[i];
   return NULL;
}
static void item_free(item_t *it) {
   for (int i = 0; i < it->nmem; i++) free(it->mem[i]);
   free(it->mem), free(it->name), free(it->server), free(it->sel);
   memset(it, 0, sizeof *it);
}
static void cfg_free(cfg_t *c) {
   for (int i = 0; c && i < c->n; i++) item_free(&c->it[i]);
   if (c) free(c->it), free(c->rp_fail.p), free(c);
}
static void cfg_commit(cfg_t *c, item_t *it) { /* takes *it over; a nameless or repeated name is dropped */
   item_t *grown = NULL;
   if (it->name && *it->name && !cfg_find(c, it->name) && (grown = realloc(c->it, (c->n + 1) * sizeof *grown))) {
      c->it = grown;
      c->bytes += sizeof *it + strlen(it->name) + 1 + (it->server ? strlen(it->server) + 1 : 0);
      for (int i = 0; i < it->nmem; i++) c->bytes += sizeof(char *) + strlen(it->mem[i]) + 1;
      c->it[c->n++] = *it;
      memset(it, 0, sizeof *it);
   }
   item_free(it);
}
static void item_member(item_t *it, const char *m) {
   char **grown = *m ? realloc(it->mem, (it->nmem + 1) * sizeof *grown) : NULL;
   if (grown) it->mem = grown, it->mem[it->nmem++] = strdup(m);
}
static char *trim(char *s) {
   while (*s == ' ' || *s == '\t') s++;
   size_t n = strlen(s);
   while (n && (s[n - 1] == ' ' || s[n - 1] == '\t' || s[n - 1] == '\r')) s[--n] = 0;
   return s;
}
static char *unquote(char *s) {
   s = trim(s);
   size_t n = strlen(s);
   if (n >= 2 && (s[0] == '"' || s[0] == '\'') && s[n - 1] == s[0]) {
      char q = s[0], *w = s;
      s[n - 1] = 0;
      for (char *r = s + 1; *r; r++) {
         if ((q == '"' && *r == '\\' && r[1]) || (q == '\'' && *r == '\'' && r[1] == '\'')) r++;
         *w++ = *r;
      }
      *w = 0;
   }
   return s;
}
/* Walks s outside quotes; stops at the first char for which stop(depth, p) holds; returns it. */
static char *scan(char *s, int (*stop)(int depth, char *p)) {
   char q = 0;
   int depth = 0;
   for (char *p = s; *p; p++) {
      if (q) { if (q == '"' && *p == '\\' && p[1]) p++; else if (*p == q) q = 0; continue; }
      if (*p == '"' || *p == '\'') { q = *p; continue; }
      if (*p == '[' || *p == '{') depth++;
      if (stop(depth, p)) return p;
      if (*p == ']' || *p == '}') depth--;
   }
   return NULL;
}
static int at_comment(int d, char *p) { return *p == '#' && (p[-1] == ' ' || p[-1] == '\t'); }
static int at_colon(int d, char *p) { return !d && *p == ':' && (!p[1] || p[1] == ' ' || p[1] == '\t'); }
static int at_split(int d, char *p) { return !d && (*p == ',' || *p == ']' || *p == '}'); }
/* "key: value" → key (unquoted), value (trimmed, "" when absent); 0 when the line has no key. */
static int split_kv(char *s, char **k, char **v) {
   char *p = scan(s, at_colon);
   if (!p) return 0;
   *p = 0, *k = unquote(s), *v = trim(p + 1);
   return 1;
}
/* s starts with '[' or '{': splits its contents at top-level commas, in place. */
static int flow_split(char *s, char **part, int max) {
   int n = 0;
   for (char *start = s + 1, *p; n < max; start = p + 1) {
      p = scan(start, at_split); /* depth counts from 0 inside the brackets */
      int end = !p || *p != ',';
      if (p) *p = 0;
      if (*trim(start) || !end) part[n++] = trim(start);
      if (end) break;
   }
   return n;
}
static void item_key(item_t *it, char *k, char *v, int *in_members) {
   *in_members = 0;
   if (!strcmp(k, "name")) set_str(&it->name, strdup(unquote(v)));
   else if (!strcmp(k, "server")) set_str(&it->server, strdup(unquote(v)));
   else if (!strcmp(k, "port")) it->port = atoi(unquote(v));
   else if (!strcmp(k, "type")) {
      const char *t = unquote(v); /* these carry their traffic over UDP */
      it->udp = !strcmp(t, "wireguard") || !strncmp(t, "hysteria", 8) || !strcmp(t, "tuic");
   } else if (it->group && !strcmp(k, "proxies")) {
      char **part = *v == '[' ? malloc(FLOW_MAX * sizeof *part) : NULL;
      int n = part ? flow_split(v, part, FLOW_MAX) : 0;
      for (int i = 0; i < n; i++) item_member(it, unquote(part[i]));
      free(part);
      *in_members = !*v;
   }
}
static void item_flow(cfg_t *c, item_t *it, int group, char *s) { /* {key: value, ...} → one item */
   char *part[64], *k, *v;
   int dummy, n = flow_split(s, part, 64);
   it->group = group;
   for (int i = 0; i < n; i++) if (split_kv(part[i], &k, &v)) item_key(it, k, v, &dummy);
   cfg_commit(c, it);
}
static void rp_done(cfg_t *c, char **name, int ok) { /* a rule-provider with no source is a failure */
   if (*name && !ok) sb_raw(&c->rp_fail, ",", c->rp_fail.n ? 1 : 0), sb_str(&c->rp_fail, *name);
   set_str(name, NULL);
}
static int rp_source(const char *k) { return !strcmp(k, "url") || !strcmp(k, "path") || !strcmp(k, "payload"); }

enum { SEC_OTHER, SEC_PROXIES, SEC_GROUPS, SEC_RULEPROV };
/* Adds the proxies, proxy-groups and rule-providers of one YAML text to c. */
static void cfg_parse(cfg_t *c, const char *text) {
   char *copy = strdup(text ? text : ""), *save = NULL, *k, *v, *rp_name = NULL;
   item_t cur = {0};
   int sec = SEC_OTHER, dash = -1, keyind = -1, in_members = 0, rp_ind = -1, rp_ok = 0;
   for (char *line = strtok_r(copy, "\n", &save); line; line = strtok_r(NULL, "\n", &save)) {
      char *hash = line[0] == '#' ? line : scan(line, at_comment);
      if (hash) *hash = 0;
      int ind = (int) strspn(line, " "), lists = sec == SEC_PROXIES || sec == SEC_GROUPS;
      char *t = trim(line);
      int is_dash = t[0] == '-' && (t[1] == ' ' || !t[1]);
      if (!*t) continue;
      if (ind == 0 && !is_dash) { /* a top-level key starts a section */
         cfg_commit(c, &cur), rp_done(c, &rp_name, rp_ok);
         sec = SEC_OTHER, dash = keyind = rp_ind = -1, in_members = 0;
         if (!split_kv(t, &k, &v)) continue;
         sec = !strcmp(k, "proxies") ? SEC_PROXIES : !strcmp(k, "proxy-groups") ? SEC_GROUPS
               : !strcmp(k, "rule-providers") ? SEC_RULEPROV : SEC_OTHER;
         char **part = (sec == SEC_PROXIES || sec == SEC_GROUPS) && *v == '[' ? malloc(FLOW_MAX * sizeof *part) : NULL;
         int n = part ? flow_split(v, part, FLOW_MAX) : 0;
         for (int i = 0; i < n; i++) if (*part[i] == '{') item_flow(c, &cur, sec == SEC_GROUPS, part[i]);
         free(part);
      } else if (lists && is_dash && in_members && ind > dash && ind >= keyind) {
         item_member(&cur, unquote(t + 1)); /* "- member" under a group's proxies: */
      } else if (lists && is_dash && (dash < 0 || ind == dash)) { /* a new list item */
         cfg_commit(c, &cur);
         char *rest = trim(t + 1);
         dash = ind, keyind = ind + (int) (rest - t), in_members = 0, cur.group = sec == SEC_GROUPS;
         if (*rest == '{') item_flow(c, &cur, sec == SEC_GROUPS, rest);
         else if (split_kv(rest, &k, &v)) item_key(&cur, k, v, &in_members);
      } else if (lists && ind == keyind && split_kv(t, &k, &v)) {
         item_key(&cur, k, v, &in_members); /* deeper keys (ws-opts: ...) are skipped */
      } else if (sec == SEC_RULEPROV && split_kv(t, &k, &v)) {
         if (rp_ind < 0) rp_ind = ind;
         if (ind == rp_ind) {
            rp_done(c, &rp_name, rp_ok), rp_name = strdup(k);
            rp_ok = *v == '{' && (strstr(v, "url:") || strstr(v, "path:") || strstr(v, "payload:"));
         } else if (rp_source(k)) {
            rp_ok = 1;
         }
      }
   }
   cfg_commit(c, &cur), rp_done(c, &rp_name, rp_ok);
   free(copy);
}
static int cfg_proxy_count(cfg_t *c) {
   int n = 0;
   for (int i = 0; c && i < c->n; i++) n += !c->it[i].group;
   return n;
}
static const char *group_pick(item_t *g) { return g->sel ? g->sel : g->nmem ? g->mem[0] : NULL; }
/* A name → the proxy a connection to it would use (through the groups' picks), or NULL. */
static item_t *cfg_resolve(cfg_t *c, const char *name, int depth) {
   item_t *it = cfg_find(c, name);
   if (!it || depth > 8) return NULL;
   return it->group ? cfg_resolve(c, group_pick(it), depth + 1) : it;
}

/* ---- global state: the session table and the rest, all under g_lock ---- */
enum { ST_LIVE = 1, ST_STOPPING, ST_STOPPED };
typedef struct {
   jlong handle, network;
   int state, alive, fd, wake[2], lan_class, dl_seen, nflows;
   int auto_on, auto_live, auto_changed; /* auto_live: -1 not checked yet, 0 no member answers, 1 one does */
   pthread_t thread, auto_thread;
   cfg_t *cfg;
   jobject protector;
   char err[256], *dl_target, *auto_listing;
   sb_t auto_events;
   uint64_t rx_bytes, tx_bytes, tx_packets, dl_tx, flows[MAX_FLOWS];
   int64_t start_ms, last_read_ms;
} session_t;
typedef struct { uint64_t key; int starts, recovering, adopted, has_only; int64_t last_ms; } keyent_t;

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static session_t *g_tab[MAX_SESSIONS];
static jlong g_next_handle = 1, g_network;
static char g_start_err[256], *g_rp_fail, *g_kit, *g_last_start, *g_app_dir, *g_ui_dir, g_log_level[32] = "info";
static keyent_t g_keys[MAX_KEYS];
static int g_reach_fail, g_reach_down;
static jobject g_log_cb;
static jmethodID g_log_mid;
static JavaVM *g_vm;

static session_t *find(jlong h) {
   for (int i = 0; h && i < MAX_SESSIONS; i++) if (g_tab[i] && g_tab[i]->handle == h) return g_tab[i];
   return NULL;
}
static session_t *find_live(jlong h) {
   session_t *s = find(h);
   return s && s->state == ST_LIVE ? s : NULL;
}
static keyent_t *key_ent(const char *ns, const char *key) { /* the least recently used entry is reused */
   uint64_t h = fnv(key, strlen(key), fnv(ns, strlen(ns), FNV_SEED));
   keyent_t *old = &g_keys[0];
   for (int i = 0; i < MAX_KEYS; i++) {
      if (g_keys[i].key == h) return &g_keys[i];
      if (g_keys[i].last_ms < old->last_ms) old = &g_keys[i];
   }
   memset(old, 0, sizeof *old);
   old->key = h, old->last_ms = now_ms();
   return old;
}
static char *jstr(JNIEnv *env, jstring s) { /* a malloc'd copy; "" for null */
   const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
   char *r = strdup(c ? c : "");
   if (c) (*env)->ReleaseStringUTFChars(env, s, c);
   return r;
}
static jstring jout(JNIEnv *env, sb_t *b) {
   jstring r = (*env)->NewStringUTF(env, sb_get(b));
   free(b->p);
   return r;
}
static jbyteArray jbytes(JNIEnv *env, sb_t *b) { /* the bytes as they are: standard UTF-8 (JNI's own is modified UTF-8) */
   jbyteArray a = (*env)->NewByteArray(env, (jsize) b->n);
   if (a) (*env)->SetByteArrayRegion(env, a, 0, (jsize) b->n, (const jbyte *) sb_get(b));
   free(b->p);
   return a;
}
static jstring jtext(JNIEnv *env, sb_t *b) { /* a String from standard UTF-8 */
   jbyteArray a = jbytes(env, b);
   jclass sc = (*env)->FindClass(env, "java/lang/String");
   jmethodID init = sc ? (*env)->GetMethodID(env, sc, "<init>", "([BLjava/lang/String;)V") : NULL;
   jstring cs = (*env)->NewStringUTF(env, "UTF-8");
   return a && init && cs ? (jstring) (*env)->NewObject(env, sc, init, a, cs) : NULL;
}
static void clear_exception(JNIEnv *env) { if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env); }

/* A line to the installed callback's onLogLine(String), if any; never throws. Call unlocked. */
static void core_log(JNIEnv *env, const char *fmt, ...) {
   char line[512];
   va_list ap;
   va_start(ap, fmt);
   int k = vsnprintf(line, sizeof line, fmt, ap);
   va_end(ap);
   for (size_t n = sizeof line - 1; k >= (int) sizeof line && n && (line[n - 1] & 0x80); ) /* cut short: */
      if ((line[--n] & 0xC0) == 0xC0) { line[n] = 0; break; }                            /* drop a split character */
   LOCK;
   jobject cb = g_log_cb && strcmp(g_log_level, "off") ? (*env)->NewLocalRef(env, g_log_cb) : NULL;
   jmethodID mid = g_log_mid;
   UNLOCK;
   jstring s = cb ? (*env)->NewStringUTF(env, line) : NULL;
   if (s) (*env)->CallVoidMethod(env, cb, mid, s), (*env)->DeleteLocalRef(env, s);
   if (cb) clear_exception(env), (*env)->DeleteLocalRef(env, cb);
}

/* ---- the reader: counts what the TUN gives, and the distinct destinations in it ---- */
static uint64_t flow_key(const unsigned char *b, ssize_t n) { /* protocol, address, port; 0 not IP */
   unsigned char k[19] = {0};
   int ports;
   size_t alen;
   if (n >= 20 && b[0] >> 4 == 4) k[0] = b[9], ports = (b[0] & 15) * 4, alen = 4, memcpy(k + 1, b + 16, 4);
   else if (n >= 40 && b[0] >> 4 == 6) k[0] = b[6], ports = 40, alen = 16, memcpy(k + 1, b + 24, 16);
   else return 0;
   if ((k[0] == 6 || k[0] == 17) && n >= ports + 4) memcpy(k + alen + 1, b + ports + 2, 2);
   return fnv(k, alen + 3, FNV_SEED) | 1;
}
static void *reader(void *arg) {
   session_t *s = arg;
   unsigned char buf[65536];
   for (;;) {
      struct pollfd p[2] = {{s->fd, POLLIN, 0}, {s->wake[0], POLLIN, 0}};
      int rc = poll(p, 2, -1);
      if (rc < 0 && errno == EINTR) continue;
      if (rc < 0 || p[1].revents) break; /* nativeStop */
      if (!p[0].revents) continue;
      ssize_t n = p[0].revents & POLLNVAL ? -1 : read(s->fd, buf, sizeof buf);
      int e = errno;
      if (n < 0 && (e == EINTR || e == EAGAIN)) continue;
      uint64_t f = n > 0 ? flow_key(buf, n) : 0;
      LOCK;
      if (n <= 0) {
         s->alive = 0;
         snprintf(s->err, sizeof s->err, "the TUN descriptor %s", n == 0 ? "was closed by the other side"
                  : p[0].revents & POLLNVAL ? "is not open" : strerror(e));
         UNLOCK;
         break;
      }
      s->tx_bytes += (uint64_t) n, s->tx_packets++, s->last_read_ms = now_ms();
      int seen = !f;
      for (int i = 0; i < s->nflows && !seen; i++) seen = s->flows[i] == f;
      if (!seen && s->nflows < MAX_FLOWS) s->flows[s->nflows++] = f;
      UNLOCK;
   }
   return NULL;
}

/* ---- delay: TCP connect time to a proxy's server (host and port from the config) ---- */
typedef struct { char *host; int port, udp, stop; jobject protector; long ms; JavaVM *vm; } probe_t; /* stop: an fd that ends a wait, or -1 */
static void protect_fd(JNIEnv *env, jobject protector, int fd) { /* VpnService.protect(int) */
   jclass cls = env && protector ? (*env)->GetObjectClass(env, protector) : NULL;
   jmethodID m = cls ? (*env)->GetMethodID(env, cls, "protect", "(I)Z") : NULL;
   if (m) (*env)->CallBooleanMethod(env, protector, m, fd);
   if (cls) clear_exception(env), (*env)->DeleteLocalRef(env, cls);
}
/* The connect time in ms, or -2. With keep, a connection that got through is left open in *keep
 * (-1 when none did). */
static long tcp_connect(JNIEnv *env, probe_t *pr, int *keep) {
   char port[16];
   struct addrinfo hints = {0}, *res = NULL;
   hints.ai_family = AF_UNSPEC, hints.ai_socktype = SOCK_STREAM, hints.ai_flags = AI_NUMERICSERV;
   snprintf(port, sizeof port, "%d", pr->port);
   if (keep) *keep = -1;
   if (!pr->host || !*pr->host || pr->port <= 0 || getaddrinfo(pr->host, port, &hints, &res)) return -2;
   long result = -2;
   int64_t deadline = now_ms() + CONNECT_TIMEOUT_MS;
   for (struct addrinfo *a = res; a && result < 0 && now_ms() < deadline; a = a->ai_next) {
      int fd = socket(a->ai_family, a->ai_socktype | SOCK_NONBLOCK | SOCK_CLOEXEC, a->ai_protocol);
      if (fd < 0) continue;
      protect_fd(env, pr->protector, fd); /* keeps the probe out of the VPN's own TUN */
      int64_t t0 = now_us();
      int rc = connect(fd, a->ai_addr, a->ai_addrlen), err = rc ? errno : 0;
      if (rc && errno == EINPROGRESS) {
         struct pollfd p[2] = {{fd, POLLOUT, 0}, {pr->stop, POLLIN, 0}}; /* a negative fd is skipped */
         socklen_t len = sizeof err;
         int64_t left = deadline - now_ms();
         if (poll(p, 2, left > 0 ? (int) left : 0) > 0 && p[0].revents) getsockopt(fd, SOL_SOCKET, SO_ERROR, &err, &len);
         else err = ETIMEDOUT;
      }
      /* for a UDP-carried proxy (WireGuard, ...) a refusal still shows the host answering */
      if (!err || (err == ECONNREFUSED && pr->udp)) result = (long) ((now_us() - t0 + 999) / 1000); /* ms, rounded up */
      if (keep && !err) *keep = fd;
      else close(fd);
   }
   freeaddrinfo(res);
   return result;
}
static long tcp_delay(JNIEnv *env, probe_t *pr) { return tcp_connect(env, pr, NULL); }
/* Fills pr for a name in session h: 1 found, 0 no running session, -1 no such proxy or group. */
static int probe_for(JNIEnv *env, jlong h, const char *name, probe_t *pr) {
   memset(pr, 0, sizeof *pr);
   pr->ms = -2, pr->stop = -1;
   LOCK;
   session_t *s = find_live(h);
   item_t *it = s ? cfg_resolve(s->cfg, name, 0) : NULL;
   if (it) {
      pr->host = it->server ? strdup(it->server) : NULL, pr->port = it->port, pr->udp = it->udp;
      pr->protector = s->protector ? (*env)->NewGlobalRef(env, s->protector) : NULL;
   }
   UNLOCK;
   return !s ? 0 : it ? 1 : -1;
}
static void probe_done(JNIEnv *env, probe_t *pr) {
   free(pr->host);
   if (pr->protector) (*env)->DeleteGlobalRef(env, pr->protector);
}
static long name_delay(JNIEnv *env, jlong h, jstring jname, long no_session) {
   char *name = jstr(env, jname);
   probe_t pr;
   int found = probe_for(env, h, name, &pr);
   long ms = found == 0 ? no_session : found < 0 ? -2 : tcp_delay(env, &pr);
   probe_done(env, &pr), free(name);
   return ms;
}
static void *probe_thread(void *arg) {
   probe_t *pr = arg;
   JNIEnv *env = NULL;
   if ((*pr->vm)->AttachCurrentThread(pr->vm, (void **) &env, NULL) != JNI_OK) env = NULL;
   pr->ms = tcp_delay(env, pr);
   if (env) (*pr->vm)->DetachCurrentThread(pr->vm);
   return NULL;
}

/* ---- «Auto»: the PROXY group of a config with the neon-auto marker is watched ----
 * A checker thread tries each PROXY member's server once a second, with the connect of
 * nativeTestProxyDelay. nativeAutoPoll answers what is new since the last poll, as UTF-8 JSON, or
 * null when nothing is (always for a config without the marker):
 *   {"listing": {"groups": [{"name": "PROXY", "neon": {"key": "auto-PROXY",
 *                 "members": [{"name": "<member>", "status": "current" or "down"}, ...]}}]},
 *    "events": [{"key": "auto-PROXY", "event": "no-live" or "resumed"}, ...]}
 * "listing" is there when a check saw the members otherwise than the one before; "no-live" comes
 * when no member answers (at the first check too), "resumed" when one answers again after that. */
static int word_char(char c) { return isalnum((unsigned char) c) || c == '_'; }
/* NeonVpnService.AUTO_MARKER_REGEX: "neon-auto" as a word, with no '#' before it on its line. */
static int has_auto_marker(const char *text) {
   for (const char *line = text, *end; *line; line = *end ? end + 1 : end) {
      end = line + strcspn(line, "\n");
      const char *hash = memchr(line, '#', (size_t) (end - line)), *stop = hash ? hash : end;
      for (const char *p = line; (p = memmem(p, (size_t) (stop - p), "neon-auto", 9)); p++)
         if ((p == line || !word_char(p[-1])) && !word_char(p[9])) return 1;
   }
   return 0;
}
static void *auto_checker(void *arg) {
   session_t *s = arg;
   JNIEnv *env = NULL;
   if ((*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **) &env, NULL) != JNI_OK) env = NULL;
   item_t *g = cfg_find(s->cfg, "PROXY"); /* the config stays as it is until the session is stopped */
   for (struct pollfd wake = {s->wake[0], POLLIN, 0}; g && g->group; ) {
      sb_t list = {0};
      int any = 0;
      sb_add(&list, "{\"groups\":[{\"name\":\"PROXY\",\"neon\":{\"key\":\"auto-PROXY\",\"members\":[");
      for (int i = 0; i < g->nmem; i++) {
         probe_t pr;
         int up = probe_for(env, s->handle, g->mem[i], &pr) > 0 && (pr.stop = s->wake[0], tcp_delay(env, &pr) >= 0);
         probe_done(env, &pr), any |= up;
         sb_raw(&list, ",", i > 0), sb_add(&list, "{\"name\":"), sb_str(&list, g->mem[i]);
         sb_add(&list, ",\"status\":\"%s\"}", up ? "current" : "down");
      }
      sb_add(&list, "]}}]}");
      LOCK;
      if (!s->auto_listing || strcmp(s->auto_listing, sb_get(&list))) set_str(&s->auto_listing, list.p), list.p = NULL, s->auto_changed = 1;
      if (any != s->auto_live && (!any || !s->auto_live)) /* none answers, or one answers again */
         sb_add(&s->auto_events, "%s{\"key\":\"auto-PROXY\",\"event\":\"%s\"}", s->auto_events.n ? "," : "", any ? "resumed" : "no-live");
      s->auto_live = any;
      UNLOCK;
      free(list.p);
      if (poll(&wake, 1, AUTO_CHECK_MS) > 0) break; /* nativeStop */
   }
   if (env) (*g_vm)->DetachCurrentThread(g_vm);
   return NULL;
}
JNI(jbyteArray, nativeAutoPoll)(JNIEnv *env, jobject o, jlong h) {
   sb_t b = {0};
   LOCK;
   session_t *s = find_live(h);
   if (s && (s->auto_changed || s->auto_events.n)) {
      sb_raw(&b, "{", 1);
      if (s->auto_changed) sb_add(&b, "\"listing\":"), sb_raw(&b, s->auto_listing, strlen(s->auto_listing));
      if (s->auto_events.n) sb_add(&b, "%s\"events\":[", s->auto_changed ? "," : ""), sb_raw(&b, s->auto_events.p, s->auto_events.n), sb_raw(&b, "]", 1);
      sb_raw(&b, "}", 1);
      s->auto_changed = 0, free(s->auto_events.p), memset(&s->auto_events, 0, sizeof s->auto_events);
   }
   UNLOCK;
   return b.n ? jbytes(env, &b) : NULL;
}

/* ---- JNI: logging and directories ---- */
JNI(void, nativeInitLogging)(JNIEnv *env, jobject o, jstring level) {
   char *l = jstr(env, level);
   LOCK, snprintf(g_log_level, sizeof g_log_level, "%s", *l ? l : "info"), UNLOCK;
   free(l);
}
JNI(void, nativeInstallLogCallback)(JNIEnv *env, jobject o, jobject cb) {
   jclass cls = cb ? (*env)->GetObjectClass(env, cb) : NULL;
   jmethodID mid = cls ? (*env)->GetMethodID(env, cls, "onLogLine", "(Ljava/lang/String;)V") : NULL;
   clear_exception(env); /* no such method: no callback */
   LOCK;
   if (g_log_cb) (*env)->DeleteGlobalRef(env, g_log_cb);
   g_log_cb = mid ? (*env)->NewGlobalRef(env, cb) : NULL, g_log_mid = mid;
   UNLOCK;
   if (cls) (*env)->DeleteLocalRef(env, cls);
}
JNI(void, nativeClearLogCallback)(JNIEnv *env, jobject o) {
   LOCK;
   if (g_log_cb) (*env)->DeleteGlobalRef(env, g_log_cb);
   g_log_cb = NULL, g_log_mid = NULL;
   UNLOCK;
}
JNI(void, nativeSetAppDataDir)(JNIEnv *env, jobject o, jstring dir) {
   char *d = jstr(env, dir);
   LOCK, set_str(&g_app_dir, d), UNLOCK;
}
JNI(void, nativeSetUiStateDir)(JNIEnv *env, jobject o, jstring dir) {
   char *d = jstr(env, dir);
   LOCK, set_str(&g_ui_dir, d), UNLOCK;
}

/* ---- JNI: sessions ---- */
JNI(jlong, nativeStart)(JNIEnv *env, jobject o, jint fd, jstring config, jstring preset, jobject protector,
                        jobject listener) {
   char *text = jstr(env, config), *wrap = jstr(env, preset), why[sizeof g_start_err];
   cfg_t *c = calloc(1, sizeof *c);
   if (c) cfg_parse(c, text), cfg_parse(c, wrap); /* the preset wrapper may add groups */
   int marked = has_auto_marker(text);
   free(text), free(wrap);
   (*env)->GetJavaVM(env, &g_vm);
   session_t *s = NULL;
   jlong h = 0;
   int slot = -1, old = -1, np = cfg_proxy_count(c), ng = c ? c->n - np : 0;
   LOCK;
   if (c) set_str(&g_rp_fail, c->rp_fail.n ? strdup(sb_get(&c->rp_fail)) : NULL);
   for (int i = 0; i < MAX_SESSIONS; i++) /* a free slot, else the oldest stopped session's */
      if (!g_tab[i]) slot = slot < 0 ? i : slot;
      else if (g_tab[i]->state == ST_STOPPED && (old < 0 || g_tab[i]->handle < g_tab[old]->handle)) old = i;
   slot = slot < 0 ? old : slot;
   if (fd < 0) snprintf(g_start_err, sizeof g_start_err, "no TUN descriptor (fd %d)", fd);
   else if (!np) snprintf(g_start_err, sizeof g_start_err, "the config has no proxies the core could parse");
   else if (slot < 0) snprintf(g_start_err, sizeof g_start_err, "too many sessions (%d running)", MAX_SESSIONS);
   else if (!(s = calloc(1, sizeof *s)) || pipe2(s->wake, O_CLOEXEC)) snprintf(g_start_err, sizeof g_start_err, "out of resources");
   else {
      s->handle = g_next_handle++, s->state = ST_LIVE, s->alive = 1, s->fd = fd, s->cfg = c;
      s->start_ms = now_ms(), s->network = g_network;
      if (pthread_create(&s->thread, NULL, reader, s)) {
         snprintf(g_start_err, sizeof g_start_err, "the reader thread did not start");
         close(s->wake[0]), close(s->wake[1]);
      } else {
         if (g_tab[slot]) free(g_tab[slot]->dl_target), free(g_tab[slot]);
         g_tab[slot] = s, h = s->handle, g_start_err[0] = 0;
         g_reach_fail = g_reach_down = 0; /* the new session's server watch starts from nothing */
         s->protector = protector ? (*env)->NewGlobalRef(env, protector) : NULL;
         s->auto_live = -1, s->auto_on = marked && !pthread_create(&s->auto_thread, NULL, auto_checker, s);
      }
   }
   memcpy(why, g_start_err, sizeof why);
   UNLOCK;
   if (!h) {
      free(s), cfg_free(c);
      if (fd >= 0) close(fd); /* the descriptor was handed over */
      core_log(env, "start failed: %s", why);
      return 0;
   }
   core_log(env, "session %lld started: %d proxies, %d groups", (long long) h, np, ng);
   return h;
}
JNI(void, nativeStop)(JNIEnv *env, jobject o, jlong h) {
   LOCK;
   session_t *s = find_live(h);
   if (s) s->state = ST_STOPPING; /* a second stop finds nothing to do */
   UNLOCK;
   if (!s) return;
   if (write(s->wake[1], "x", 1) < 0) shutdown(s->fd, SHUT_RDWR);
   pthread_join(s->thread, NULL);
   if (s->auto_on) pthread_join(s->auto_thread, NULL);
   LOCK;
   close(s->fd), close(s->wake[0]), close(s->wake[1]);
   set_str(&s->auto_listing, NULL), free(s->auto_events.p), memset(&s->auto_events, 0, sizeof s->auto_events);
   s->fd = -1, s->alive = 0, s->state = ST_STOPPED;
   cfg_free(s->cfg), s->cfg = NULL;
   if (s->protector) (*env)->DeleteGlobalRef(env, s->protector), s->protector = NULL;
   UNLOCK;
   core_log(env, "session %lld stopped", (long long) h);
}
JNI(jboolean, nativeIsAlive)(JNIEnv *env, jobject o, jlong h) {
   LOCK;
   session_t *s = find_live(h);
   jboolean r = s && s->alive;
   UNLOCK;
   return r;
}
JNI(jstring, nativeLastError)(JNIEnv *env, jobject o, jlong h) { /* "" = no error */
   sb_t b = {0};
   LOCK;
   session_t *s = find(h);
   sb_add(&b, "%s", h == 0 ? g_start_err : s ? s->err : "unknown session handle");
   UNLOCK;
   return jout(env, &b);
}
JNI(jlong, nativeHandshakeMs)(JNIEnv *env, jobject o, jlong h) {
   LOCK;
   session_t *s = find_live(h);
   jlong r = s ? now_ms() - s->start_ms : -1;
   UNLOCK;
   return r;
}
static void selected_json(sb_t *b, cfg_t *c) { /* {"group":"its pick",...} */
   sb_raw(b, "{", 1);
   for (int i = 0, first = 1; c && i < c->n; i++) {
      const char *pick = c->it[i].group ? group_pick(&c->it[i]) : NULL;
      if (pick) sb_raw(b, ",", !first), sb_str(b, c->it[i].name), sb_raw(b, ":", 1), sb_str(b, pick), first = 0;
   }
   sb_raw(b, "}", 1);
}
static jbyteArray stats(JNIEnv *env, jlong h, int brief) {
   sb_t b = {0};
   LOCK;
   session_t *s = find_live(h);
   if (s) {
      int64_t since = s->last_read_ms ? s->last_read_ms : s->start_ms;
      sb_add(&b, "{\"rx_bytes\":%llu,\"tx_bytes\":%llu,\"last_handshake_ago_sec\":%lld", (unsigned long long) s->rx_bytes,
             (unsigned long long) s->tx_bytes, (long long) ((now_ms() - since) / 1000));
      if (!brief) /* connection_count: distinct destinations (protocol, address, port) seen so far */
         sb_add(&b, ",\"tx_packets\":%llu,\"alive\":%s,\"clash\":{\"memory_bytes\":%zu,\"connection_count\":%d}",
                (unsigned long long) s->tx_packets, s->alive ? "true" : "false",
                sizeof *s + (s->cfg ? sizeof *s->cfg + s->cfg->bytes : 0), s->nflows);
      sb_raw(&b, "}", 1);
   }
   UNLOCK;
   return s ? jbytes(env, &b) : NULL;
}
JNI(jbyteArray, nativeStats)(JNIEnv *env, jobject o, jlong h) { return stats(env, h, 0); }
JNI(jbyteArray, nativeStatsBrief)(JNIEnv *env, jobject o, jlong h) { return stats(env, h, 1); }
JNI(void, nativeSelectProxy)(JNIEnv *env, jobject o, jlong h, jstring group, jstring proxy) {
   char *g = jstr(env, group), *p = jstr(env, proxy);
   int ok = 0;
   LOCK;
   session_t *s = find_live(h);
   item_t *gi = s ? cfg_find(s->cfg, g) : NULL;
   if (gi && gi->group && cfg_find(s->cfg, p)) {
      ok = !gi->nmem; /* a group that lists its members takes one of them only */
      for (int i = 0; i < gi->nmem && !ok; i++) ok = !strcmp(gi->mem[i], p);
      if (ok) set_str(&gi->sel, strdup(p));
   }
   UNLOCK;
   core_log(env, ok ? "group %s: %s selected" : "group %s: %s not selected (no such group or member)", g, p);
   free(g), free(p);
}
JNI(jlong, nativeTestProxyDelay)(JNIEnv *env, jobject o, jlong h, jstring name) { return name_delay(env, h, name, -2); }
JNI(jlong, nativeTestMemberDelay)(JNIEnv *env, jobject o, jlong h, jstring name) { return name_delay(env, h, name, -1); }
/* What a connection test tries in a session: PROXY, else the first group, else the first proxy. */
static item_t *test_target(session_t *s) {
   item_t *g = s ? cfg_find(s->cfg, "PROXY") : NULL;
   for (int i = 0; s && !g && i < s->cfg->n; i++) if (s->cfg->it[i].group) g = &s->cfg->it[i];
   if (s && !g && s->cfg->n) g = &s->cfg->it[0];
   return g;
}
JNI(jstring, nativeTestConnection)(JNIEnv *env, jobject o, jlong h) {
   sb_t b = {0};
   char *name = NULL;
   LOCK;
   session_t *s = find_live(h);
   item_t *g = test_target(s);
   if (g) name = strdup(g->name), sb_add(&b, "{\"selected\":"), selected_json(&b, s->cfg);
   UNLOCK;
   if (!name) return sb_add(&b, "error: no running session for this handle"), jout(env, &b);
   probe_t pr;
   long ms = probe_for(env, h, name, &pr) > 0 ? tcp_delay(env, &pr) : -2;
   sb_add(&b, ",\"tested\":"), sb_str(&b, name), sb_add(&b, ",\"server\":"), sb_str(&b, pr.host);
   sb_add(&b, ",\"delay_ms\":%ld,\"ok\":%s}", ms, ms >= 0 ? "true" : "false");
   probe_done(env, &pr), free(name);
   return jout(env, &b);
}
/* Every string value in the request (array items, object values) names a proxy or group; the
 * answer is {"name": delay ms or -2, ...}, measured in parallel. Only \" and \\ are unescaped. */
JNI(jstring, nativeTestSubscriptionDelays)(JNIEnv *env, jobject o, jlong h, jstring json) {
   enum { MAX_NAMES = 64 };
   char *in = jstr(env, json), *t = trim(in), *names[MAX_NAMES], started[MAX_NAMES] = {0};
   probe_t pr[MAX_NAMES];
   pthread_t th[MAX_NAMES];
   int n = 0, live = 0;
   sb_t b = {0};
   JavaVM *vm = NULL;
   for (char *p = t; (*t == '[' || *t == '{') && *p && n < MAX_NAMES; p++) {
      if (*p != '"') continue;
      char *start = ++p, *w = start;
      for (; *p && *p != '"'; p++) *w++ = *p == '\\' && p[1] ? *++p : *p;
      if (!*p) break;
      *w = 0;
      if (*trim(p + 1) != ':') names[n++] = start;
   }
   (*env)->GetJavaVM(env, &vm);
   for (int i = 0; i < n; i++) {
      int found = probe_for(env, h, names[i], &pr[i]);
      live |= found != 0, pr[i].vm = vm;
      if (found > 0 && vm) started[i] = !pthread_create(&th[i], NULL, probe_thread, &pr[i]);
   }
   for (int i = 0; i < n; i++) if (started[i]) pthread_join(th[i], NULL);
   if (*t != '[' && *t != '{') sb_add(&b, "{\"error\":\"the request is not a JSON array or object\"}");
   else if (!n) sb_add(&b, "{\"error\":\"the request names no proxies\"}");
   else if (!live) sb_add(&b, "{\"error\":\"no running session for this handle\"}");
   else {
      for (int i = 0; i < n; i++) sb_raw(&b, i ? "," : "{", 1), sb_str(&b, names[i]), sb_add(&b, ":%ld", pr[i].ms);
      sb_raw(&b, "}", 1);
   }
   for (int i = 0; i < n; i++) probe_done(env, &pr[i]);
   free(in);
   return jout(env, &b);
}
JNI(jstring, nativeRuleProviderFailures)(JNIEnv *env, jobject o) {
   sb_t b = {0};
   LOCK, sb_raw(&b, "[", 1), sb_add(&b, "%s", g_rp_fail ? g_rp_fail : ""), sb_raw(&b, "]", 1), UNLOCK;
   return jout(env, &b);
}
/* Waits until fd can do what events asks, until deadline: 1 ready, 0 timed out. */
static int wait_fd(int fd, short events, int64_t deadline) {
   for (;;) {
      struct pollfd p = {fd, events, 0};
      int64_t left = deadline - now_ms();
      int rc = left > 0 ? poll(&p, 1, (int) left) : 0;
      if (rc >= 0 || errno != EINTR) return rc > 0;
   }
}
/* A GET of an http:// URL over a socket that the running session's service protects, so that it goes
 * past the tunnel. The request carries the headers User-Agent (ua), X-Hwid (hwid) and X-Device-Os
 * (os). Into b: {"status": the HTTP status, "body": the body as text}, or {"err": why} for a URL
 * that can't be fetched. */
static void fetch(JNIEnv *env, sb_t *b, const char *url, const char *ua, const char *hwid, const char *os) {
   int http = !strncmp(url, "http://", 7), fd = -1, status = 0;
   const char *at = http ? url + 7 : url, *end = at + strcspn(at, "/?#");
   char *hostport = http ? strndup(at, (size_t) (end - at)) : NULL, *colon, why[320] = "";
   sb_t req = {0}, got = {0};
   probe_t pr = {0};
   pr.stop = -1;
   if (!hostport) snprintf(why, sizeof why, "%s", strstr(url, "://") ? "only http:// URLs can be fetched by this core" : "not a URL");
   else {
      pr.host = strdup(*hostport == '[' ? hostport + 1 : hostport); /* [v6 address]:port or host:port */
      colon = *hostport == '[' ? strchr(pr.host, ']') : strrchr(pr.host, ':');
      if (colon && *hostport == '[') *colon = 0, colon = colon[1] == ':' ? colon + 1 : NULL;
      if (colon) *colon = 0;
      pr.port = colon ? atoi(colon + 1) : 80;
      if (!*pr.host || pr.port <= 0 || pr.port > 65535) snprintf(why, sizeof why, "not a URL");
   }
   if (!*why) {
      session_t *newest = NULL;
      LOCK;
      for (int i = 0; i < MAX_SESSIONS; i++)
         if (g_tab[i] && g_tab[i]->state == ST_LIVE && (!newest || g_tab[i]->handle > newest->handle)) newest = g_tab[i];
      pr.protector = newest && newest->protector ? (*env)->NewGlobalRef(env, newest->protector) : NULL;
      UNLOCK;
      if (tcp_connect(env, &pr, &fd) < 0 || fd < 0) snprintf(why, sizeof why, "%s can't be reached", hostport);
   }
   if (!*why) {
      sb_add(&req, "GET %s%.*s HTTP/1.0\r\nHost: %s\r\nUser-Agent: %s\r\nX-Hwid: %s\r\nX-Device-Os: %s\r\n"
             "Connection: close\r\n\r\n", *end == '/' ? "" : "/", (int) strcspn(end, "#"), end, hostport, ua, hwid, os);
      int64_t deadline = now_ms() + FETCH_TIMEOUT_MS;
      for (size_t sent = 0; !*why && sent < req.n; ) {
         ssize_t k = wait_fd(fd, POLLOUT, deadline) ? send(fd, req.p + sent, req.n - sent, MSG_NOSIGNAL) : -2;
         if (k > 0) sent += (size_t) k;
         else if (k == -2) snprintf(why, sizeof why, "%s did not answer in time", hostport);
         else if (errno != EINTR && errno != EAGAIN) snprintf(why, sizeof why, "the request failed: %s", strerror(errno));
      }
      for (char buf[16384]; !*why; ) {
         ssize_t k = wait_fd(fd, POLLIN, deadline) ? recv(fd, buf, sizeof buf, 0) : -2;
         if (k == 0) break; /* the server closed: the answer is whole */
         if (k == -2) snprintf(why, sizeof why, "%s did not answer in time", hostport);
         else if (k < 0 && errno != EINTR && errno != EAGAIN) snprintf(why, sizeof why, "the answer broke off: %s", strerror(errno));
         else if (k > 0 && got.n + (size_t) k > FETCH_MAX) snprintf(why, sizeof why, "the answer is over %d bytes", FETCH_MAX);
         else if (k > 0) sb_raw(&got, buf, (size_t) k);
      }
   }
   const char *body = got.n ? strstr(got.p, "\r\n\r\n") : NULL;
   if (!*why && (!body || sscanf(got.p, "HTTP/%*d.%*d %d", &status) != 1)) snprintf(why, sizeof why, "the answer is not HTTP");
   if (*why) sb_add(b, "{\"err\":"), sb_str(b, why), sb_raw(b, "}", 1);
   else sb_add(b, "{\"status\":%d,\"body\":", status), sb_strn(b, body + 4, got.n - (size_t) (body + 4 - got.p)), sb_raw(b, "}", 1);
   if (fd >= 0) close(fd);
   probe_done(env, &pr), free(hostport), free(req.p), free(got.p);
}
JNI(jstring, nativeFetchPastTunnel)(JNIEnv *env, jobject o, jstring url, jstring ua, jstring hwid, jstring os) {
   char *u = jstr(env, url), *agent = jstr(env, ua), *id = jstr(env, hwid), *sys = jstr(env, os);
   sb_t b = {0};
   fetch(env, &b, u, agent, id, sys);
   free(u), free(agent), free(id), free(sys);
   return jtext(env, &b);
}
JNI(void, nativeOnNetworkChange)(JNIEnv *env, jobject o, jlong h, jlong network) {
   LOCK;
   session_t *s = find_live(h);
   int changed = s && s->network != network;
   g_network = network;
   if (s) s->network = network;
   UNLOCK;
   if (changed) core_log(env, "session %lld: network %lld", (long long) h, (long long) network);
}
JNI(void, nativeSetLanNetworkClass)(JNIEnv *env, jobject o, jlong h, jint cls) {
   LOCK;
   session_t *s = find_live(h);
   int changed = s && cls >= 0 && cls <= 2 && s->lan_class != cls;
   if (changed) s->lan_class = cls;
   UNLOCK;
   if (changed) core_log(env, "session %lld: LAN class %d", (long long) h, (int) cls);
}

/* ---- JNI: reach checks (server watch) ---- */
/* connected: the check got through (category -1, 0 or 1 is not used). Answers 1 internet gone
 * (2 failures in a row), 2 internet back, 3 back after failures short of "gone" (retest), else 0. */
JNI(jint, nativeNoteReachCheck)(JNIEnv *env, jobject o, jboolean connected, jint category) {
   int r = 0;
   LOCK;
   if (!connected && ++g_reach_fail >= 2 && !g_reach_down) g_reach_down = 1, r = 1;
   if (connected) r = g_reach_down ? 2 : g_reach_fail ? 3 : 0, g_reach_down = g_reach_fail = 0;
   UNLOCK;
   return r;
}
/* -2 off, -1 unmeasured (or no session), 0 passed (TUN traffic since the last check), 1 cut (the
 * session is dead), 2 moved (another target than at the last check). */
JNI(jint, nativeDownloadCheck)(JNIEnv *env, jobject o, jlong h, jstring target, jboolean enabled) {
   if (!enabled) return -2;
   char *t = jstr(env, target);
   int r = -1;
   LOCK;
   session_t *s = find_live(h);
   if (s) {
      r = !s->alive ? 1 : !s->dl_seen ? -1 : strcmp(s->dl_target, t) ? 2 : s->tx_bytes > s->dl_tx ? 0 : -1;
      s->dl_seen = 1, s->dl_tx = s->tx_bytes;
      set_str(&s->dl_target, t), t = NULL;
   }
   UNLOCK;
   free(t);
   return r;
}
/* 0 the servers (alive, internet not noted gone), 2 no internet or a dead session; -1 no session. */
JNI(jint, nativeReachVerdict)(JNIEnv *env, jobject o, jlong h) {
   LOCK;
   session_t *s = find_live(h);
   int r = !s ? -1 : !s->alive || g_reach_down ? 2 : 0;
   UNLOCK;
   return r;
}

/* ---- JNI: recovery and the auto "only" settings, kept per key ---- */
JNI(void, nativeRecoveryNoteStart)(JNIEnv *env, jobject o, jstring key, jboolean recovering) {
   char *k = jstr(env, key);
   LOCK;
   keyent_t *e = key_ent("recovery", k);
   e->recovering = recovering ? e->recovering + 1 : 0, e->starts++, e->last_ms = now_ms();
   set_str(&g_last_start, strdup(k));
   UNLOCK;
   free(k);
}
JNI(jboolean, nativeRecoverySetKit)(JNIEnv *env, jobject o, jstring kit) { /* an empty kit (no json) takes it away */
   char *k = jstr(env, kit), *t = trim(k);
   int ok = !*t || (*t == '{' && t[strlen(t) - 1] == '}');
   if (ok) LOCK, set_str(&g_kit, *t ? strdup(t) : NULL), UNLOCK;
   free(k);
   return ok;
}
JNI(jboolean, nativeRecoveryHasKit)(JNIEnv *env, jobject o, jstring key) {
   LOCK;
   jboolean r = g_kit != NULL;
   UNLOCK;
   return r;
}
/* 0 when forced or a kit is set; else a back-off of 2^n s (n recovering starts in a row, at most
 * 64 s) counted from the key's last start, 0 once it has passed. */
JNI(jlong, nativeRecoveryAdmitMs)(JNIEnv *env, jobject o, jstring key, jboolean force) {
   char *k = jstr(env, key);
   jlong r = 0;
   LOCK;
   keyent_t *e = force || g_kit ? NULL : key_ent("recovery", k);
   if (e && e->recovering) r = (jlong) (e->last_ms + (1000LL << (e->recovering < 6 ? e->recovering : 6)) - now_ms());
   UNLOCK;
   free(k);
   return r > 0 ? r : 0;
}
JNI(jlong, nativeRecoveryNextRepeatMs)(JNIEnv *env, jobject o, jstring key) {
   return -1; /* this core schedules no repeats of its own */
}
/* The raw (still escaped) JSON string value of "field" in json, quoted, into b; "" if none. */
static void raw_field(sb_t *b, const char *json, const char *field) {
   char pat[64];
   snprintf(pat, sizeof pat, "\"%s\"", field);
   const char *p = json ? strstr(json, pat) : NULL, *e;
   if (p) p += strlen(pat), p += strspn(p, " \t\r\n");
   if (p && *p == ':') p++, p += strspn(p, " \t\r\n");
   if (!p || *p != '"') {
      sb_raw(b, "\"\"", 2);
      return;
   }
   for (e = p + 1; *e && *e != '"'; e++) if (*e == '\\' && e[1]) e++;
   sb_raw(b, p, (size_t) (e - p)), sb_raw(b, "\"", 1);
}
static char *put_utf8(char *w, unsigned c) {
   if (c < 0x80) *w++ = (char) c;
   else if (c < 0x800) *w++ = (char) (0xC0 | c >> 6), *w++ = (char) (0x80 | (c & 63));
   else if (c < 0x10000) *w++ = (char) (0xE0 | c >> 12), *w++ = (char) (0x80 | (c >> 6 & 63)), *w++ = (char) (0x80 | (c & 63));
   else *w++ = (char) (0xF0 | c >> 18), *w++ = (char) (0x80 | (c >> 12 & 63)), *w++ = (char) (0x80 | (c >> 6 & 63)),
        *w++ = (char) (0x80 | (c & 63));
   return w;
}
/* A JSON string literal, quotes and escapes and all, → its text (malloc'd), or NULL. */
static char *json_text(const char *lit) {
   static const char hex[] = "0123456789abcdefABCDEF";
   size_t n = strlen(lit);
   char *out = n >= 2 && *lit == '"' ? malloc(n) : NULL, *w = out;
   for (const char *p = lit + 1; out && p < lit + n - 1; p++) {
      unsigned c = 0, lo = 0;
      if (*p != '\\') *w++ = *p;
      else if (*++p == 'n' || *p == 't' || *p == 'r' || *p == 'b' || *p == 'f')
         *w++ = *p == 'n' ? '\n' : *p == 't' ? '\t' : *p == 'r' ? '\r' : *p == 'b' ? '\b' : '\f';
      else if (*p != 'u' || strspn(p + 1, hex) < 4) *w++ = *p; /* \" \\ \/ */
      else {
         sscanf(p + 1, "%4x", &c), p += 4;
         if (c >= 0xD800 && c < 0xDC00 && !strncmp(p + 1, "\\u", 2) && strspn(p + 3, hex) >= 4
             && sscanf(p + 3, "%4x", &lo) == 1 && lo >= 0xDC00 && lo < 0xE000)
            c = 0x10000 + ((c - 0xD800) << 10) + (lo - 0xDC00), p += 6; /* a surrogate pair */
         w = put_utf8(w, c);
      }
   }
   if (out) *w = 0;
   return out;
}
/* The running session's selected server is tried as nativeTestConnection tries it: it answers →
 * "none"; it does not (or no session runs) → "reconnect" with the kit's config when that config names
 * a server, else "notAnswering". The tunnel is the one whose start was noted last. */
JNI(jstring, nativeRecoveryRun)(JNIEnv *env, jobject o, jlong h, jboolean manual, jint reason, jstring config) {
   sb_t b = {0}, yaml = {0};
   probe_t pr = {0};
   cfg_t *drawn = calloc(1, sizeof *drawn);
   int servers = 0;
   LOCK;
   item_t *target = test_target(find_live(h));
   char *name = target ? strdup(target->name) : NULL, *kit = g_kit ? strdup(g_kit) : NULL;
   char *tunnel = strdup(g_last_start ? g_last_start : "");
   UNLOCK;
   int answered = name && probe_for(env, h, name, &pr) > 0 && tcp_delay(env, &pr) >= 0;
   if (!answered) raw_field(&yaml, kit, "configYaml");
   char *text = json_text(sb_get(&yaml));
   if (drawn && text) cfg_parse(drawn, text);
   for (int i = 0; drawn && i < drawn->n; i++) servers += !drawn->it[i].group && drawn->it[i].server && *drawn->it[i].server;
   const char *outcome = answered ? "none" : servers ? "reconnect" : "notAnswering";
   sb_add(&b, "{\"outcome\":\"%s\",\"answered\":%s,\"subscriptionId\":", outcome, answered || servers ? "true" : "false");
   raw_field(&b, kit, "subscriptionId");
   sb_add(&b, ",\"tunnelId\":"), sb_str(&b, tunnel), sb_add(&b, ",\"drawn\":{},\"configYaml\":");
   sb_raw(&b, servers ? sb_get(&yaml) : "\"\"", servers ? yaml.n : 2), sb_raw(&b, "}", 1);
   core_log(env, "recovery (%s, reason %d): %s", manual ? "manual" : "automatic", (int) reason, outcome);
   probe_done(env, &pr), cfg_free(drawn);
   free(yaml.p), free(text), free(name), free(kit), free(tunnel);
   return jout(env, &b);
}
JNI(void, nativeAutoAdoptOnly)(JNIEnv *env, jobject o, jstring key) {
   char *k = jstr(env, key);
   if (*k) LOCK, key_ent("auto", k)->adopted = 1, UNLOCK;
   free(k);
}
JNI(jboolean, nativeAutoSetOnly)(JNIEnv *env, jobject o, jstring key, jstring value) {
   char *k = jstr(env, key), *v = jstr(env, value);
   jboolean r = *k != 0;
   if (r) LOCK, key_ent("auto", k)->has_only = *v != 0, UNLOCK;
   free(k), free(v);
   return r;
}
