/*
 * Stand-in for the PortSIP SDK bridge (libportsipbridge), the SIP engine that 002_com's
 * PortSipNative / DesktopSipRepository load through JNA. It is not the licensed SDK: the licence
 * key handed to portsip_register is neither checked nor stored. It is a small SIP-like stack that
 * talks to the stand-in PBX (stubs/server, stubs.server.pbx.Pbx) with one text line per UDP
 * datagram, to the host part of the SIP domain (before ':') and the port given to portsip_register.
 *
 * Line protocol (fields split by one space; the last field of a line may hold spaces).
 * <cid> names one call leg: the phone makes it for the calls it places, the PBX for the legs it
 * offers. The PBX knows a phone by the address its REGISTER came from.
 *   phone -> PBX                         PBX -> phone
 *   REGISTER <user> <password> <name>    REGISTERED | REGFAIL <401|404>
 *   UNREGISTER                           (ends the phone's calls and subscriptions)
 *   INVITE <cid> <video 0|1> <number>    INVITE <cid> <caller ext> <video> <caller name>  (ringing)
 *   ANSWER <cid> <video>                 CONNECTED <cid>   (to both sides)
 *   REJECT <cid> | CANCEL <cid> | BYE <cid>   CLOSED <cid>  (to the other side)
 *   HOLD <cid> <0|1>                     HOLD <cid> <0|1>  (relayed to the other side)
 *   DTMF <cid> <code>                    DTMF <cid> <code> (relayed; no callback exists for it)
 *   MUTE <cid> <audio> <video>           MUTE <cid> <audio> <video> (relayed; no callback either)
 *   REFER <cid> <target>                 REFERACCEPTED <cid>, REFERPROGRESS <cid>, REFERDONE <cid>
 *   AREFER <cid> <consultation cid>      | REFERFAIL <cid> <code>; the far party gets
 *                                        UPDATED <cid> <ext> <name> when handed to the target
 *   SUBSCRIBE <subId> <target> <domain>  NOTIFY <subId> <dialog-info xml>, version 0 first
 *   UNSUBSCRIBE <subId>                  SUBEND <subId>  (target is no extension)
 *   FRAME <cid> <w> <h> <RGBA as hex>    FRAME <cid> <w> <h> <hex>  (relayed as remote video)
 *
 * Commands only change state and queue lines; one worker thread sends the lines, reads the PBX's
 * lines and calls the callbacks without holding the lock (handlers call back into the library).
 * No answer to REGISTER within 5 s reports failure 408. The camera is one device making plain solid
 * frames. Conference, microphone mute and hold are kept as state only.
 */
#define _GNU_SOURCE
#include <arpa/inet.h>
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
#include <fcntl.h>
#include <unistd.h>

#define EXPORT __attribute__((visibility("default")))
#define OK 0
#define FAILED (-1)
#define CALL_NOT_FOUND (-60024)
#define NOT_REGISTERED (-60025)
#define MAX_CALLS 32
#define MAX_SUBS 64
#define REGISTER_TIMEOUT_MS 5000
#define FRAME_MS 66
#define FRAME_W 32
#define FRAME_H 24

typedef void (*void_cb)(void);
typedef void (*int_cb)(int32_t);
typedef void (*id_cb)(int64_t);
typedef void (*id_int_cb)(int64_t, int32_t);
typedef void (*id_str_cb)(int64_t, const char *);
typedef void (*incoming_cb)(int64_t, const char *, const char *, int32_t);
typedef void (*notify_cb)(int64_t, const char *, const void *, int32_t);
typedef void (*signaling_cb)(int32_t, const char *);
typedef void (*frame_cb)(int64_t, int32_t, int32_t, int32_t, const void *, int32_t);

static void_cb on_reg_success, on_wake;
static int_cb on_reg_failure;
static incoming_cb on_incoming;
static id_cb on_connected, on_closed, on_remote_hold, on_remote_unhold;
static id_cb on_refer_accepted, on_transfer_progress, on_transfer_success, on_dialog_ended;
static id_int_cb on_transfer_failure;
static id_str_cb on_updated;
static notify_cb on_dialog_notify;
static signaling_cb on_dialog_signaling;
static frame_cb on_video_frame;

typedef struct {
    int64_t sid; /* 0: free slot */
    char cid[64];
    int incoming, connected, video_on, send_video, mute_video;
} call_t;

typedef struct {
    int64_t id; /* 0: free slot */
    char call_id[64];
} sub_t;

enum { EV_REG_OK, EV_REG_FAIL, EV_INCOMING, EV_CONNECTED, EV_CLOSED, EV_HOLD, EV_UNHOLD, EV_UPDATED,
       EV_REFER_ACCEPTED, EV_REFER_PROGRESS, EV_REFER_DONE, EV_REFER_FAIL, EV_NOTIFY, EV_SUB_END,
       EV_SIGNALING, EV_FRAME };

typedef struct event {
    struct event *next;
    int type;
    int64_t id;
    int32_t a, b, c;
    char *s1, *s2;
    unsigned char *data;
    int32_t len;
} event_t;

typedef struct line {
    struct line *next;
    char *text;
} line_t;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static call_t calls[MAX_CALLS];
static sub_t subs[MAX_SUBS];
static int64_t next_sid = 1, next_sub = 1;
static unsigned nonce;
static char user[128], password[128], domain[256], display[256], host[256];
static int port, verbose, registered, resolve_needed, conference, mic_muted;
static int64_t register_deadline; /* 0: no REGISTER waiting for its answer */
static line_t *out_head, **out_tail = &out_head;
static event_t *ev_head, **ev_tail = &ev_head;
static int sock = -1, wake_pipe[2];

static int64_t now_ms(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return (int64_t)t.tv_sec * 1000 + t.tv_nsec / 1000000;
}

/* Queues a line for the PBX. Called with the lock held. */
static void send_line(const char *format, ...) {
    line_t *l = calloc(1, sizeof *l);
    va_list args;
    va_start(args, format);
    if (vasprintf(&l->text, format, args) < 0) l->text = NULL;
    va_end(args);
    if (!l->text) { free(l); return; }
    *out_tail = l;
    out_tail = &l->next;
    if (write(wake_pipe[1], "", 1) < 0) { /* the worker wakes on its next poll anyway */ }
}

/* Queues a callback for the worker thread. Called with the lock held. */
static event_t *push(int type, int64_t id, int32_t a, const char *s1, const char *s2, const void *data, int32_t len) {
    event_t *e = calloc(1, sizeof *e);
    e->type = type;
    e->id = id;
    e->a = a;
    e->s1 = s1 ? strdup(s1) : NULL;
    e->s2 = s2 ? strdup(s2) : NULL;
    if (data) {
        e->data = malloc(len);
        memcpy(e->data, data, len);
        e->len = len;
    }
    *ev_tail = e;
    ev_tail = &e->next;
    return e;
}

static call_t *find_sid(int64_t sid) {
    for (int i = 0; i < MAX_CALLS; i++) if (sid > 0 && calls[i].sid == sid) return &calls[i];
    return NULL;
}

static call_t *find_cid(const char *cid) {
    for (int i = 0; i < MAX_CALLS; i++) if (calls[i].sid && !strcmp(calls[i].cid, cid)) return &calls[i];
    return NULL;
}

static call_t *new_call(void) {
    for (int i = 0; i < MAX_CALLS; i++) {
        if (!calls[i].sid) {
            memset(&calls[i], 0, sizeof calls[i]);
            calls[i].sid = next_sid++;
            return &calls[i];
        }
    }
    return NULL;
}

static sub_t *find_sub(int64_t id) {
    for (int i = 0; i < MAX_SUBS; i++) if (id > 0 && subs[i].id == id) return &subs[i];
    return NULL;
}

/* Takes the next space-separated field off *p. */
static char *field(char **p) {
    char *start = *p, *space = strchr(start, ' ');
    if (space) { *space = 0; *p = space + 1; } else *p = start + strlen(start);
    return start;
}

/* Sends one plain solid frame on each call whose camera is on, its colour taken from the user name. */
static void camera_tick(void) {
    static unsigned char pixels[FRAME_W * FRAME_H * 4];
    static char hex[sizeof pixels * 2 + 1];
    int painted = 0;
    for (int i = 0; i < MAX_CALLS; i++) {
        call_t *s = &calls[i];
        if (!s->sid || !s->connected || !s->video_on || !s->send_video || s->mute_video) continue;
        if (!painted++) {
            unsigned h = 7;
            for (const char *c = user; *c; c++) h = h * 31 + (unsigned char)*c;
            h *= 2654435761u; /* spread it: extensions differ in one digit, their colours must not */
            for (size_t p = 0; p < sizeof pixels; p += 4) {
                pixels[p] = 64 + h % 192;
                pixels[p + 1] = 64 + h / 192 % 192;
                pixels[p + 2] = 64 + h / 36864 % 192;
                pixels[p + 3] = 255;
            }
            for (size_t p = 0; p < sizeof pixels; p++) sprintf(hex + p * 2, "%02x", pixels[p]);
        }
        event_t *e = push(EV_FRAME, s->sid, 1, NULL, NULL, pixels, sizeof pixels);
        e->b = FRAME_W;
        e->c = FRAME_H;
        send_line("FRAME %s %d %d %s", s->cid, FRAME_W, FRAME_H, hex);
    }
}

/* Turns one line from the PBX into state and callbacks. Called with the lock held. */
static void handle_line(char *p) {
    char *cmd = field(&p);
    if (!strcmp(cmd, "REGISTERED") || !strcmp(cmd, "REGFAIL")) {
        if (!register_deadline) return;
        register_deadline = 0;
        registered = !strcmp(cmd, "REGISTERED");
        if (registered) push(EV_REG_OK, 0, 0, NULL, NULL, NULL, 0);
        else push(EV_REG_FAIL, 0, atoi(field(&p)), NULL, NULL, NULL, 0);
        return;
    }
    if (!strcmp(cmd, "NOTIFY") || !strcmp(cmd, "SUBEND")) {
        sub_t *sub = find_sub(atoll(field(&p)));
        if (!sub) return;
        if (cmd[0] == 'S') {
            push(EV_SUB_END, sub->id, 0, NULL, NULL, NULL, 0);
            sub->id = 0;
            return;
        }
        char *headers = NULL, *message = NULL;
        if (asprintf(&headers, "NOTIFY sip:%s@%s SIP/2.0\r\nCall-ID: %s\r\nEvent: dialog\r\n"
                     "Subscription-State: active;expires=3600\r\nContent-Type: application/dialog-info+xml\r\n"
                     "Content-Length: %zu\r\n\r\n", user, domain, sub->call_id, strlen(p)) < 0) return;
        if (asprintf(&message, "%s%s", headers, p) >= 0) {
            push(EV_SIGNALING, 0, 0, message, NULL, NULL, 0);
            free(message);
        }
        push(EV_NOTIFY, sub->id, 0, headers, NULL, p, (int32_t)strlen(p));
        free(headers);
        return;
    }
    char *cid = field(&p);
    if (!strcmp(cmd, "INVITE")) {
        char *caller = field(&p);
        int video = atoi(field(&p));
        call_t *s = new_call();
        if (!s) { send_line("REJECT %s", cid); return; }
        snprintf(s->cid, sizeof s->cid, "%s", cid);
        s->incoming = 1;
        char uri[512];
        snprintf(uri, sizeof uri, "sip:%s@%s", caller, domain);
        push(EV_INCOMING, s->sid, video, uri, p, NULL, 0);
        return;
    }
    call_t *s = find_cid(cid);
    if (!s) return;
    if (!strcmp(cmd, "CONNECTED")) {
        s->connected = 1;
        push(EV_CONNECTED, s->sid, 0, NULL, NULL, NULL, 0);
    } else if (!strcmp(cmd, "CLOSED")) {
        push(EV_CLOSED, s->sid, 0, NULL, NULL, NULL, 0);
        s->sid = 0;
    } else if (!strcmp(cmd, "HOLD")) {
        push(atoi(field(&p)) ? EV_HOLD : EV_UNHOLD, s->sid, 0, NULL, NULL, NULL, 0);
    } else if (!strcmp(cmd, "UPDATED")) {
        char *ext = field(&p), *message = NULL;
        if (asprintf(&message, "INVITE sip:%s@%s SIP/2.0\r\nP-Asserted-Identity: \"%s\" <sip:%s@%s>\r\n\r\n",
                     user, domain, p, ext, domain) < 0) return;
        push(EV_UPDATED, s->sid, 0, message, NULL, NULL, 0);
        free(message);
    } else if (!strcmp(cmd, "REFERACCEPTED")) {
        push(EV_REFER_ACCEPTED, s->sid, 0, NULL, NULL, NULL, 0);
    } else if (!strcmp(cmd, "REFERPROGRESS")) {
        push(EV_REFER_PROGRESS, s->sid, 0, NULL, NULL, NULL, 0);
    } else if (!strcmp(cmd, "REFERDONE")) {
        push(EV_REFER_DONE, s->sid, 0, NULL, NULL, NULL, 0);
    } else if (!strcmp(cmd, "REFERFAIL")) {
        push(EV_REFER_FAIL, s->sid, atoi(field(&p)), NULL, NULL, NULL, 0);
    } else if (!strcmp(cmd, "FRAME") && s->video_on) {
        int w = atoi(field(&p)), h = atoi(field(&p));
        size_t len = strlen(p) / 2;
        if (w <= 0 || h <= 0 || len != (size_t)w * h * 4) return;
        unsigned char *pixels = malloc(len);
        for (size_t i = 0; i < len; i++) sscanf(p + i * 2, "%2hhx", &pixels[i]);
        event_t *e = push(EV_FRAME, s->sid, 0, NULL, NULL, pixels, (int32_t)len);
        e->b = w;
        e->c = h;
        free(pixels);
    }
}

static void dispatch(event_t *e) {
    switch (e->type) {
    case EV_REG_OK: if (on_reg_success) on_reg_success(); break;
    case EV_REG_FAIL: if (on_reg_failure) on_reg_failure(e->a); break;
    case EV_INCOMING: if (on_incoming) on_incoming(e->id, e->s1, e->s2, e->a); break;
    case EV_CONNECTED: if (on_connected) on_connected(e->id); break;
    case EV_CLOSED: if (on_closed) on_closed(e->id); break;
    case EV_HOLD: if (on_remote_hold) on_remote_hold(e->id); break;
    case EV_UNHOLD: if (on_remote_unhold) on_remote_unhold(e->id); break;
    case EV_UPDATED: if (on_updated) on_updated(e->id, e->s1); break;
    case EV_REFER_ACCEPTED: if (on_refer_accepted) on_refer_accepted(e->id); break;
    case EV_REFER_PROGRESS: if (on_transfer_progress) on_transfer_progress(e->id); break;
    case EV_REFER_DONE: if (on_transfer_success) on_transfer_success(e->id); break;
    case EV_REFER_FAIL: if (on_transfer_failure) on_transfer_failure(e->id, e->a); break;
    case EV_NOTIFY: if (on_dialog_notify) on_dialog_notify(e->id, e->s1, e->data, e->len); break;
    case EV_SUB_END: if (on_dialog_ended) on_dialog_ended(e->id); break;
    case EV_SIGNALING: if (on_dialog_signaling) on_dialog_signaling(e->a, e->s1); break;
    case EV_FRAME: if (on_video_frame) on_video_frame(e->id, e->a, e->b, e->c, e->data, e->len); break;
    }
}

static void *worker(void *unused) {
    static char buf[65536];
    struct sockaddr_in pbx = {0};
    int64_t next_frame = 0;
    for (;;) {
        struct pollfd fds[2] = {{sock, POLLIN, 0}, {wake_pipe[0], POLLIN, 0}};
        poll(fds, 2, 20);
        /* Woken by a command: let it return to its caller before anything it caused is reported, and
         * give the PBX round trip about the latency of a network (20 ms). */
        if (fds[1].revents & POLLIN) usleep(20000);
        while (read(wake_pipe[0], buf, sizeof buf) > 0) {}
        ssize_t n = (fds[0].revents & POLLIN) ? recv(sock, buf, sizeof buf - 1, MSG_DONTWAIT) : -1;
        pthread_mutex_lock(&lock);
        if (n > 0) {
            buf[n] = 0;
            buf[strcspn(buf, "\r\n")] = 0;
            if (verbose) fprintf(stderr, "portsipbridge << %.100s\n", buf);
            handle_line(buf);
        }
        int64_t now = now_ms();
        if (register_deadline && now >= register_deadline) {
            register_deadline = 0;
            registered = 0;
            push(EV_REG_FAIL, 0, 408, NULL, NULL, NULL, 0);
        }
        if (now >= next_frame) {
            next_frame = now + FRAME_MS;
            camera_tick();
        }
        line_t *out = out_head;
        event_t *events = ev_head;
        out_head = NULL; out_tail = &out_head;
        ev_head = NULL; ev_tail = &ev_head;
        char to_host[sizeof host];
        int to_port = port, resolve = resolve_needed;
        resolve_needed = 0;
        memcpy(to_host, host, sizeof host);
        pthread_mutex_unlock(&lock);

        if (resolve) {
            struct addrinfo hints = {0}, *found = NULL;
            hints.ai_family = AF_INET;
            hints.ai_socktype = SOCK_DGRAM;
            pbx.sin_family = 0;
            if (getaddrinfo(to_host, NULL, &hints, &found) == 0) {
                pbx = *(struct sockaddr_in *)found->ai_addr;
                pbx.sin_port = htons(to_port);
                freeaddrinfo(found);
            }
        }
        while (out) {
            line_t *next = out->next;
            if (verbose) fprintf(stderr, "portsipbridge >> %.100s\n", strncmp(out->text, "REGISTER ", 9) ? out->text : "REGISTER");
            if (pbx.sin_family) sendto(sock, out->text, strlen(out->text), 0, (struct sockaddr *)&pbx, sizeof pbx);
            free(out->text);
            free(out);
            out = next;
        }
        while (events) {
            event_t *next = events->next;
            dispatch(events);
            free(events->s1);
            free(events->s2);
            free(events->data);
            free(events);
            events = next;
        }
    }
    return unused;
}

/* Opens the socket and starts the worker once. Called with the lock held. */
static int start_engine(void) {
    if (sock >= 0) return OK;
    struct sockaddr_in local = {0};
    local.sin_family = AF_INET;
    local.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    int fd = socket(AF_INET, SOCK_DGRAM, 0);
    if (fd < 0 || bind(fd, (struct sockaddr *)&local, sizeof local) < 0 || pipe2(wake_pipe, O_NONBLOCK) < 0) {
        if (fd >= 0) close(fd);
        return FAILED;
    }
    sock = fd;
    nonce = (unsigned)getpid() ^ (unsigned)now_ms();
    pthread_t thread;
    pthread_create(&thread, NULL, worker, NULL);
    pthread_detach(thread);
    return OK;
}

EXPORT void portsip_set_callbacks(void_cb reg_success, int_cb reg_failure, incoming_cb incoming, id_cb connected,
                                  id_cb closed) {
    pthread_mutex_lock(&lock);
    on_reg_success = reg_success;
    on_reg_failure = reg_failure;
    on_incoming = incoming;
    on_connected = connected;
    on_closed = closed;
    pthread_mutex_unlock(&lock);
}

EXPORT void portsip_set_dialog_callbacks(notify_cb notify, id_cb ended) {
    pthread_mutex_lock(&lock);
    on_dialog_notify = notify;
    on_dialog_ended = ended;
    pthread_mutex_unlock(&lock);
}

EXPORT void portsip_set_dialog_signaling_callback(signaling_cb signaling) {
    pthread_mutex_lock(&lock);
    on_dialog_signaling = signaling;
    pthread_mutex_unlock(&lock);
}

/* There is no sleep/wake notice on this machine, so the wake callback is kept but never called. */
EXPORT void portsip_set_wake_callback(void_cb wake) {
    pthread_mutex_lock(&lock);
    on_wake = wake;
    pthread_mutex_unlock(&lock);
}

EXPORT void portsip_set_hold_callbacks(id_cb hold, id_cb unhold) {
    pthread_mutex_lock(&lock);
    on_remote_hold = hold;
    on_remote_unhold = unhold;
    pthread_mutex_unlock(&lock);
}

EXPORT void portsip_set_updated_callback(id_str_cb updated) {
    pthread_mutex_lock(&lock);
    on_updated = updated;
    pthread_mutex_unlock(&lock);
}

EXPORT void portsip_set_transfer_callbacks(id_cb accepted, id_cb progress, id_cb success, id_int_cb failure) {
    pthread_mutex_lock(&lock);
    on_refer_accepted = accepted;
    on_transfer_progress = progress;
    on_transfer_success = success;
    on_transfer_failure = failure;
    pthread_mutex_unlock(&lock);
}

EXPORT void portsip_set_video_frame_callback(frame_cb frame) {
    pthread_mutex_lock(&lock);
    on_video_frame = frame;
    pthread_mutex_unlock(&lock);
}

/* transport and codecs have no meaning for the stand-in; the licence key is ignored, never kept. */
EXPORT int32_t portsip_register(const char *username, const char *sip_password, const char *sip_domain, int32_t sip_port,
                                const char *transport, const char *display_name, const char *license_key,
                                const char *audio_codecs, const char *video_codecs, int32_t verbose_logging) {
    pthread_mutex_lock(&lock);
    int result = start_engine();
    if (result == OK) {
        snprintf(user, sizeof user, "%s", username);
        snprintf(password, sizeof password, "%s", sip_password);
        snprintf(domain, sizeof domain, "%s", sip_domain);
        snprintf(display, sizeof display, "%s", display_name);
        snprintf(host, sizeof host, "%s", sip_domain);
        host[strcspn(host, ":")] = 0;
        port = sip_port;
        verbose = verbose_logging;
        resolve_needed = 1;
        registered = 0;
        register_deadline = now_ms() + REGISTER_TIMEOUT_MS;
        send_line("REGISTER %s %s %s", user, password, display);
    }
    pthread_mutex_unlock(&lock);
    return result;
}

EXPORT void portsip_refresh_registration(void) {
    pthread_mutex_lock(&lock);
    if (user[0]) {
        register_deadline = now_ms() + REGISTER_TIMEOUT_MS;
        send_line("REGISTER %s %s %s", user, password, display);
    }
    pthread_mutex_unlock(&lock);
}

/* Leaves the PBX, which ends this phone's calls; the local calls and subscriptions end silently. */
EXPORT void portsip_unregister(void) {
    pthread_mutex_lock(&lock);
    if (user[0]) send_line("UNREGISTER");
    memset(calls, 0, sizeof calls);
    memset(subs, 0, sizeof subs);
    user[0] = 0;
    registered = 0;
    register_deadline = 0;
    conference = 0;
    pthread_mutex_unlock(&lock);
}

EXPORT int64_t portsip_make_call(const char *number, int32_t is_video) {
    pthread_mutex_lock(&lock);
    int64_t result = NOT_REGISTERED;
    if (registered) {
        call_t *s = new_call();
        if (s) {
            snprintf(s->cid, sizeof s->cid, "c%lld.%x", (long long)s->sid, nonce);
            send_line("INVITE %s %d %s", s->cid, is_video ? 1 : 0, number);
            result = s->sid;
        } else result = FAILED;
    }
    pthread_mutex_unlock(&lock);
    return result;
}

/* Locks and finds the call; unlocks again when there is none. */
static call_t *lock_call(int64_t sid) {
    pthread_mutex_lock(&lock);
    call_t *s = find_sid(sid);
    if (!s) pthread_mutex_unlock(&lock);
    return s;
}

EXPORT int32_t portsip_answer(int64_t sid, int32_t is_video) {
    call_t *s = lock_call(sid);
    if (!s) return CALL_NOT_FOUND;
    send_line("ANSWER %s %d", s->cid, is_video ? 1 : 0);
    pthread_mutex_unlock(&lock);
    return OK;
}

/* An outgoing call not yet answered is cancelled; any other call gets a BYE. */
EXPORT int32_t portsip_hangup(int64_t sid) {
    call_t *s = lock_call(sid);
    if (!s) return CALL_NOT_FOUND;
    send_line("%s %s", s->connected || s->incoming ? "BYE" : "CANCEL", s->cid);
    s->sid = 0;
    pthread_mutex_unlock(&lock);
    return OK;
}

EXPORT int32_t portsip_reject(int64_t sid) {
    call_t *s = lock_call(sid);
    if (!s) return CALL_NOT_FOUND;
    send_line("REJECT %s", s->cid);
    s->sid = 0;
    pthread_mutex_unlock(&lock);
    return OK;
}

EXPORT int32_t portsip_mute(int64_t sid, int32_t mute_audio, int32_t mute_video) {
    call_t *s = lock_call(sid);
    if (!s) return CALL_NOT_FOUND;
    s->mute_video = mute_video;
    send_line("MUTE %s %d %d", s->cid, mute_audio ? 1 : 0, mute_video ? 1 : 0);
    pthread_mutex_unlock(&lock);
    return OK;
}

EXPORT int32_t portsip_mute_microphone(int32_t muted) {
    pthread_mutex_lock(&lock);
    mic_muted = muted;
    pthread_mutex_unlock(&lock);
    return OK;
}

EXPORT int32_t portsip_set_hold(int64_t sid, int32_t on_hold) {
    call_t *s = lock_call(sid);
    if (!s) return CALL_NOT_FOUND;
    send_line("HOLD %s %d", s->cid, on_hold ? 1 : 0);
    pthread_mutex_unlock(&lock);
    return OK;
}

EXPORT int32_t portsip_send_dtmf(int64_t sid, int32_t code) {
    call_t *s = lock_call(sid);
    if (!s) return CALL_NOT_FOUND;
    send_line("DTMF %s %d", s->cid, code);
    pthread_mutex_unlock(&lock);
    return OK;
}

EXPORT int32_t portsip_refer(int64_t sid, const char *refer_to) {
    call_t *s = lock_call(sid);
    if (!s) return CALL_NOT_FOUND;
    send_line("REFER %s %s", s->cid, refer_to);
    pthread_mutex_unlock(&lock);
    return OK;
}

/* The PBX hands the far party of sid to the far party of replace_sid; refer_to needs no lookup. */
EXPORT int32_t portsip_attended_refer(int64_t sid, int64_t replace_sid, const char *refer_to) {
    call_t *s = lock_call(sid);
    if (!s) return CALL_NOT_FOUND;
    call_t *r = find_sid(replace_sid);
    if (r) send_line("AREFER %s %s", s->cid, r->cid);
    pthread_mutex_unlock(&lock);
    return r ? OK : CALL_NOT_FOUND;
}

EXPORT int32_t portsip_create_audio_conference(void) {
    pthread_mutex_lock(&lock);
    conference = 1;
    pthread_mutex_unlock(&lock);
    return OK;
}

EXPORT int32_t portsip_join_conference(int64_t sid) {
    call_t *s = lock_call(sid);
    if (!s) return CALL_NOT_FOUND;
    int result = conference ? OK : FAILED;
    pthread_mutex_unlock(&lock);
    return result;
}

EXPORT int32_t portsip_remove_from_conference(int64_t sid) {
    call_t *s = lock_call(sid);
    if (!s) return CALL_NOT_FOUND;
    pthread_mutex_unlock(&lock);
    return OK;
}

EXPORT void portsip_destroy_conference(void) {
    pthread_mutex_lock(&lock);
    conference = 0;
    pthread_mutex_unlock(&lock);
}

/* One camera: device 0. */
EXPORT int32_t portsip_start_video(int64_t sid, int32_t device_id, int32_t send_camera) {
    if (device_id != 0) return FAILED;
    call_t *s = lock_call(sid);
    if (!s) return CALL_NOT_FOUND;
    s->video_on = 1;
    s->send_video = send_camera;
    pthread_mutex_unlock(&lock);
    return OK;
}

EXPORT int32_t portsip_send_local_video(int64_t sid, int32_t enabled) {
    call_t *s = lock_call(sid);
    if (!s) return CALL_NOT_FOUND;
    s->send_video = enabled;
    pthread_mutex_unlock(&lock);
    return OK;
}

EXPORT int32_t portsip_set_video_device(int32_t device_id) {
    return device_id == 0 ? OK : FAILED;
}

EXPORT int32_t portsip_video_device_count(void) {
    return 1;
}

EXPORT int64_t portsip_subscribe_dialog(const char *target) {
    pthread_mutex_lock(&lock);
    int64_t result = NOT_REGISTERED;
    if (registered) {
        result = FAILED;
        for (int i = 0; i < MAX_SUBS; i++) {
            if (subs[i].id) continue;
            char *message = NULL;
            subs[i].id = result = next_sub++;
            snprintf(subs[i].call_id, sizeof subs[i].call_id, "s%lld.%x", (long long)result, nonce);
            send_line("SUBSCRIBE %lld %s %s", (long long)result, target, domain);
            if (asprintf(&message, "SUBSCRIBE sip:%s@%s SIP/2.0\r\nCall-ID: %s\r\nEvent: dialog\r\nExpires: 3600\r\n"
                         "Accept: application/dialog-info+xml\r\nContent-Length: 0\r\n\r\n",
                         target, domain, subs[i].call_id) >= 0) {
                push(EV_SIGNALING, 0, 1, message, NULL, NULL, 0);
                free(message);
            }
            break;
        }
    }
    pthread_mutex_unlock(&lock);
    return result;
}

EXPORT void portsip_unsubscribe_dialog(int64_t id) {
    pthread_mutex_lock(&lock);
    sub_t *sub = find_sub(id);
    if (sub) {
        send_line("UNSUBSCRIBE %lld", (long long)id);
        sub->id = 0;
    }
    pthread_mutex_unlock(&lock);
}
