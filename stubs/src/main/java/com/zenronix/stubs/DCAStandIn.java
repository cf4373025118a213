package com.zenronix.stubs;

import com.github.fppt.jedismock.RedisClient;
import com.github.fppt.jedismock.RedisServer;
import com.github.fppt.jedismock.datastructures.Slice;
import com.github.fppt.jedismock.operations.server.MockExecutor;
import com.github.fppt.jedismock.server.Response;
import com.github.fppt.jedismock.server.ServiceOptions;
import com.github.fppt.jedismock.storage.OperationExecutorState;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the DCA servers, not part of the product: a master DCAM, a slave DCAM that shares
 * the sessions the master issues, and one DCAS, all on 127.0.0.1. jedis-mock holds the DCAS data.
 * <p>
 * DCAM: AUTH "kind|acctID|userName|password|processName|pid" answers session UUID, DCAS ip, DCAS
 * port, slave DCAM ip and slave DCAM port, or the error 10005 for a wrong account, user name or
 * password. DCAS: CONNECT "uuid|dcam ip|dcam port" answers OK for an issued UUID, else 10002; any
 * other command before CONNECT answers 10001. The account comes from the system properties
 * dca.acctID, dca.userName and dca.password.
 */
public class DCAStandIn {

    private static final String HOST = "127.0.0.1";

    private final String acctID = System.getProperty("dca.acctID", "billing");
    private final String userName = System.getProperty("dca.userName", "demo_user");
    private final String password = System.getProperty("dca.password", "<password>");

    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    // DCAS connections that passed CONNECT
    private final Set<RedisClient> connected =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<RedisClient, Boolean>()));

    private RedisServer dcam;
    private RedisServer slaveDcam;
    private RedisServer dcas;

    /**
     * Port 0 takes a free port; the getters tell which.
     */
    public DCAStandIn start(int dcamPort, int slaveDcamPort, int dcasPort) throws IOException {
        InetAddress loopback = InetAddress.getByName(HOST);
        dcas = RedisServer.newRedisServer(dcasPort, loopback)
                .setOptions(ServiceOptions.withInterceptor(this::dcasCommand)).start();
        slaveDcam = RedisServer.newRedisServer(slaveDcamPort, loopback)
                .setOptions(ServiceOptions.withInterceptor(this::dcamCommand)).start();
        dcam = RedisServer.newRedisServer(dcamPort, loopback)
                .setOptions(ServiceOptions.withInterceptor(this::dcamCommand)).start();
        return this;
    }

    public int getDcamPort() {
        return dcam.getBindPort();
    }

    public int getSlaveDcamPort() {
        return slaveDcam.getBindPort();
    }

    public int getDcasPort() {
        return dcas.getBindPort();
    }

    public void stopDcam() throws IOException {
        dcam.stop();
    }

    /**
     * Closes every DCAS connection that has passed CONNECT, as a server that drops its clients.
     */
    public void dropDcasConnections() {
        List<RedisClient> clients;
        synchronized (connected) {
            clients = new ArrayList<>(connected);
            connected.clear();
        }
        for (RedisClient client : clients) {
            client.close();
        }
    }

    public void stop() throws IOException {
        for (RedisServer server : Arrays.asList(dcam, slaveDcam, dcas)) {
            if (server.isRunning()) {
                server.stop();
            }
        }
    }

    private Slice dcamCommand(OperationExecutorState state, String name, List<Slice> params) {
        if (!"auth".equals(name) || params.size() != 1) {
            return Response.error("10001");
        }
        String[] auth = params.get(0).toString().split("\\|", -1);
        if (auth.length < 4 || !acctID.equals(auth[1]) || !userName.equals(auth[2]) || !password.equals(auth[3])) {
            return Response.error("10005");
        }
        String uuid = UUID.randomUUID().toString();
        sessions.add(uuid);
        return Response.array(bulk(uuid), bulk(HOST), bulk(String.valueOf(getDcasPort())),
                bulk(HOST), bulk(String.valueOf(getSlaveDcamPort())));
    }

    private Slice dcasCommand(OperationExecutorState state, String name, List<Slice> params) {
        if ("connect".equals(name)) {
            String uuid = params.isEmpty() ? "" : params.get(0).toString().split("\\|")[0];
            if (!sessions.contains(uuid)) {
                return Response.error("10002");
            }
            connected.add(state.owner());
            return Response.OK;
        }
        if (!connected.contains(state.owner())) {
            return Response.error("10001");
        }
        // jedis-mock has neither GETRANGE nor RENAMENX
        if ("getrange".equals(name)) {
            return getrange(state, params);
        }
        if ("renamenx".equals(name)) {
            synchronized (state.lock()) {
                if (state.base().exists(params.get(1))) {
                    return Response.integer(0);
                }
                Slice reply = MockExecutor.proceed(state, "rename", params);
                return Response.OK.equals(reply) ? Response.integer(1) : reply;
            }
        }
        // jedis-mock's ZSCAN ends after its first COUNT entries with cursor 0; COUNT is only a hint,
        // so the whole matching set is asked for at once
        if ("zscan".equals(name)) {
            return MockExecutor.proceed(state, name, withoutCount(params));
        }
        return MockExecutor.proceed(state, name, params);
    }

    /**
     * The key, the cursor and the options but COUNT, then COUNT as large as any set.
     */
    private static List<Slice> withoutCount(List<Slice> params) {
        List<Slice> all = new ArrayList<>(params.subList(0, 2));
        for (int i = 2; i + 1 < params.size(); i += 2) {
            if (!"count".equalsIgnoreCase(params.get(i).toString())) {
                all.addAll(params.subList(i, i + 2));
            }
        }
        all.add(Slice.create("count"));
        all.add(Slice.create(String.valueOf(Integer.MAX_VALUE)));
        return all;
    }

    /**
     * Both offsets inclusive, negative ones counted from the end, as Redis does.
     */
    private Slice getrange(OperationExecutorState state, List<Slice> params) {
        Slice value = state.base().getSlice(params.get(0));
        byte[] data = value == null ? new byte[0] : value.data();
        int start = offset(params.get(1), data.length);
        int end = Math.min(offset(params.get(2), data.length), data.length - 1);
        if (start > end) {
            return Response.bulkString(Slice.empty());
        }
        return Response.bulkString(Slice.create(Arrays.copyOfRange(data, start, end + 1)));
    }

    private static int offset(Slice param, int length) {
        int offset = Integer.parseInt(param.toString());
        return Math.max(offset < 0 ? length + offset : offset, 0);
    }

    private static Slice bulk(String value) {
        return Response.bulkString(Slice.create(value));
    }

    public static void main(String[] args) throws IOException {
        new DCAStandIn().start(17021, 17022, 17031);
        System.out.println("DCA stand-in: DCAM " + HOST + ":17021, slave DCAM " + HOST + ":17022, DCAS " + HOST + ":17031");
    }
}
