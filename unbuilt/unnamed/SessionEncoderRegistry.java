/*
 * A Rejector that accepts no values. Loading the class builds four tag properties,
 * numbered 1 to 4, each with the default number encoding. reject itself always fails, whatever it
 * is given.
 */
package unnamed;

public final class SessionEncoderRegistry implements Rejector {
    public static final SessionEncoderRegistry INSTANCE = new SessionEncoderRegistry();

    static {
        Class<ProtoTag> tagType = ProtoTag.class;
        NumberEncoding encoding = NumberEncoding.DEFAULT;
        // Each build call gets its own tag value, and the four results are not kept in any field.
        RegistryUtils.build(RegistryUtils.withProperty(tagType, new ProtoTagValue(1, encoding)));
        Class<ProtoTag> tagType2 = ProtoTag.class;
        NumberEncoding encoding2 = NumberEncoding.DEFAULT;
        RegistryUtils.build(RegistryUtils.withProperty(tagType2, new ProtoTagValue(2, encoding2)));
        Class<ProtoTag> tagType3 = ProtoTag.class;
        NumberEncoding encoding3 = NumberEncoding.DEFAULT;
        RegistryUtils.build(RegistryUtils.withProperty(tagType3, new ProtoTagValue(3, encoding3)));
        Class<ProtoTag> tagType4 = ProtoTag.class;
        NumberEncoding encoding4 = NumberEncoding.DEFAULT;
        RegistryUtils.build(RegistryUtils.withProperty(tagType4, new ProtoTagValue(4, encoding4)));
    }

    @Override
    public final void reject(Object obj, Object obj2) {
        // Every call throws the error built from the first argument, and the second argument is
        // never read.
        throw ErrorUtils.unexpectedValue(obj);
    }
}
