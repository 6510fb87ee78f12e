package renrara.model.entity;

/**
 * Status eines konfigurierten Verzeichnisses.
 */
public enum DirectoryStatus {

    /**
     * Declaration order sets ordinal() and compareTo, so add new states at the end rather than in
     * between.
     */
    UNCONFIGURED, DRIVE_OFFLINE, READY
}
