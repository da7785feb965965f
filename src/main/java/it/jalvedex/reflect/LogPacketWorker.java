/*
 * Background thread that queues log packets and passes each one, in arrival order, to the
 * SettingsLoader's processLogPacket together with a fixed long argument. enqueue may be called
 * from other threads, while this loop blocks on take until a packet arrives.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.protocol.packets.types.LogPacket;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class LogPacketWorker extends Thread {

    private final SettingsLoader sink;
    private final BlockingQueue queue = new LinkedBlockingQueue();

    public LogPacketWorker(SettingsLoader sink) {
        this.sink = sink;
    }

    @Override
    public void run() {
        // second argument expected by the sink
        long key = 0x7f7b2ccd5b96L ^ 0x27033c0739f1L;
        // If interrupted while blocked, take throws and the catch restores the flag. The next pass
        // then sees the flag, drops any pending packets and exits.
        while(true) {
            if (this.interrupted()) {
                this.queue.clear();
                break;
            }

            try {
                LogPacket packet = (LogPacket)this.queue.take();
                this.sink.processLogPacket(new Object[]{packet, key});
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                continue;
            }
        }

    }

    /**
     * Only args[0] is read, and it must be a LogPacket or the cast throws.
     */
    public void enqueue(Object[] args) {
        LogPacket packet = (LogPacket)args[0];
        this.queue.add(packet);
    }
}
