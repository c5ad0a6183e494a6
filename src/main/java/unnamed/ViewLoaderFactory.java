package unnamed;

public final class ViewLoaderFactory extends BaseFactory {
    @Override
    public final DataBuffer createLoader(final RequestSource source) {
        // The source is wrapped twice, then handed to a DataBuffer with type 8.
        return new DataBuffer(new BufferedSource(new SourceWrapper(source)), (byte)8);
    }

    public ViewLoaderFactory(final ConfigHolder config) {
        super(config);
    }
}
