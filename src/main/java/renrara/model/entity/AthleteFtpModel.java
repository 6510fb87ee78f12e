/*
 * Holds one FTP value in watts and passes the new value to every registered IntConsumer when
 * setFtpWatts actually changes it. The value given to the constructor is stored without notifying
 * anyone.
 */
package renrara.model.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * Fachliches Modell der persönlichen FTP (beobachtbar: Listener werden bei jeder Änderung benachrichtigt).
 */
public class AthleteFtpModel {

    private int ftpWatts;
    private final List<IntConsumer> listeners = new ArrayList<>();

    public AthleteFtpModel(final int initialFtpWatts) {
        this.ftpWatts = initialFtpWatts;
    }

    public int getFtpWatts() {
        return ftpWatts;
    }

    public void setFtpWatts(final int ftpWatts) {
        // Setting the current value again does nothing, so listeners fire only on real changes, in
        // the order they were added.
        if (this.ftpWatts != ftpWatts) {
            this.ftpWatts = ftpWatts;
            for (final IntConsumer listener : listeners) {
                listener.accept(ftpWatts);
            }
        }
    }

    public void addListener(final IntConsumer listener) {
        listeners.add(listener);
    }
}
