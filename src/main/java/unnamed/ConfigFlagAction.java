package unnamed;

public final class ConfigFlagAction extends ConfigAction {
    public final SettingsStore settings;

    public ConfigFlagAction(SettingsStore settings) {
        this.settings = settings;
    }

    @Override
    public final void apply(ConfigEvent event) {
        // Every event sets its target to TRUE, and reset leaves it set.
        SettingsUtil.put(event.target, Boolean.TRUE, settings);
    }

    @Override
    public final void reset() {
    }
}
