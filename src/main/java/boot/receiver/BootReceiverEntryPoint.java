/*
 * Type that BootCompletedBaseReceiver casts its generated component to for injection.
 */
package boot.receiver;

import com.draratro.dtv.seeds.iot.receiver.bootcompleted.BootCompletedReceiver;

public interface BootReceiverEntryPoint {
    public void injectReceiver(BootCompletedReceiver receiver);
}
