/*
 * Picture is an immutable record of seven strings describing one media item, whose equality and
 * hash depend on id alone. The nested PictureSerializer plugs it into kotlinx.serialization, and
 * Companion.serializer() hands out its single instance. When decoding,
 * PictureSerializer.deserialize collects the fields and a bitmask of the ones it saw, then passes
 * both to the marker constructor, which rejects the object unless all seven bits are set. The
 * six-argument constructor fills createdAt with the current time, formatted by the date format
 * from SettingsStore.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import app.util.SettingsStore;

public final class Picture
{
    /**
     * Static entry point to the serializer; the DefaultConstructorMarker argument is only there to
     * reach the private constructor, so passing null is enough.
     */
    public static final PictureCompanion Companion = new PictureCompanion(null);
    /**
     * This is the only field that equals and hashCode compare. It is written and read under the
     * serial name "iD", not "id".
     */
    private final String id;
    private final String mediaType;
    private final String url;
    private final String filename;
    private final String description;
    private final String creationTime;
    private final String createdAt;

    /**
     * Used by the generated serializer; all seven fields (mask 127) must have been read.
     */
    public Picture(int seen, String id, String mediaType, String url, String filename, String description,
            String creationTime, String createdAt, SerializationConstructorMarker marker) {
        // Bit n stands for element n. For example, if description (bit 4, value 16) never arrived,
        // seen is 127 - 16 = 111, and 111 & 0x7f is not 127, so the throw reports which fields are
        // missing. Bits above the low seven are masked off and ignored.
        if (127 != (seen & 0x7f)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 127, PictureSerializer.INSTANCE.getDescriptor());
        }

        this.id = id;
        this.mediaType = mediaType;
        this.url = url;
        this.filename = filename;
        this.description = description;
        this.creationTime = creationTime;
        this.createdAt = createdAt;
    }

    /**
     * Creates a picture whose createdAt is the current time, formatted with the shared date format.
     */
    public Picture(String id, String mediaType, String url, String filename, String description, String creationTime) {
        // createdAt records when the object was built, not when the media was created. Two
        // Pictures built at different times with the same id have different createdAt values but
        // are still equal.
        this(id, mediaType, url, filename, description, creationTime, SettingsStore.INSTANCE.getDateFormat().format(new Date()));
    }

    public Picture(String iD, String mediaType, String url, String filename, String description, String creationTime,
            String createdAt) {
        // Each of the seven arguments is checked in order, and construction fails at the first
        // null. So a Picture built through this path never holds a null field.
        Intrinsics.checkNotNullParameter(iD, "iD");
        Intrinsics.checkNotNullParameter(mediaType, "mediaType");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(filename, "filename");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(creationTime, "creationTime");
        Intrinsics.checkNotNullParameter(createdAt, "createdAt");
        this.id = iD;
        this.mediaType = mediaType;
        this.url = url;
        this.filename = filename;
        this.description = description;
        this.creationTime = creationTime;
        this.createdAt = createdAt;
    }

    public final String getCreatedAt() {
        return createdAt;
    }

    public final String getCreationTime() {
        return creationTime;
    }

    public final String getDescription() {
        return description;
    }

    public final String getFilename() {
        return filename;
    }

    public final String getId() {
        return id;
    }

    /**
     * Pictures are equal when their ids match.
     *
     * @param other the object to compare with
     */
    @Override
    public boolean equals(Object other) {
        // Only the id takes part. For example, two Pictures with id "a" but different urls or
        // filenames compare equal, so a set or map keyed by Picture keeps only one of them.
        return other instanceof Picture && Intrinsics.areEqual(id, ((Picture) other).id);
    }
    
    public final String getMediaType() {
        return mediaType;
    }

    public final String getUrl() {
        return url;
    }

    /**
     * Hashes by id only, consistent with {@link #equals(Object)}.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        // Labels the id as "iD", the same name used for the serialized element.
        return "Picture(iD=" + id + ", mediaType=" + mediaType + ", url=" + url + ", filename=" + filename + ", description=" + description + ", creationTime=" + creationTime + ", createdAt=" + createdAt + ")";
    }

    public static final class PictureCompanion {
        private PictureCompanion() {
        }

        public PictureCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final KSerializer serializer() {
            return PictureSerializer.INSTANCE;
        }
    }

    /**
     * Turns a Picture into element indices 0 to 6 and back, in the order set by the descriptor
     * built in the static block.
     */
    public static final class PictureSerializer implements GeneratedSerializer {
        public static final PictureSerializer INSTANCE = new PictureSerializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        private PictureSerializer() {
        }

        @Override
        public KSerializer[] childSerializers() {
            kotlinx.serialization.internal.StringSerializer stringSerializer = kotlinx.serialization.internal.StringSerializer.INSTANCE;
            // One string serializer for each of the seven elements, in index order. The array has
            // to stay the same length as the descriptor's element count.
            return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer};
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public Picture deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            // Every beginStructure here is paired with the endStructure after decoding. Formats
            // may need that closing call to consume the end of the object.
            CompositeDecoder decoded = decoder.beginStructure(serialDescriptor);
            int index;
            String id = null;
            String mediaType = null;
            String url = null;
            String filename = null;
            String description = null;
            String creationTime = null;
            String createdAt = null;

            // In sequential mode the decoder promises every element in index order, so the fields
            // are read directly and the mask is set to all seven bits.
            if (decoded.decodeSequentially()) {
                id = decoded.decodeStringElement(serialDescriptor, 0);
                mediaType = decoded.decodeStringElement(serialDescriptor, 1);
                url = decoded.decodeStringElement(serialDescriptor, 2);
                filename = decoded.decodeStringElement(serialDescriptor, 3);
                description = decoded.decodeStringElement(serialDescriptor, 4);
                creationTime = decoded.decodeStringElement(serialDescriptor, 5);
                createdAt = decoded.decodeStringElement(serialDescriptor, 6);
                index = 127;
            } else {
                boolean decoding = true;
                int i = 0;
                while (decoding) {
                    // Returns the next element's index, or -1 once the structure has no more
                    // elements. Elements can come in any order, and each branch below records one
                    // by its bit.
                    index = decoded.decodeElementIndex(serialDescriptor);
                    switch (index) {
                        case -1:
                            decoding = false;
                            break;
                        case 0:
                            id = decoded.decodeStringElement(serialDescriptor, 0);
                            // Each case ORs in 1 shifted by its index. For example, if only id and
                            // url arrive, i ends as 1 | 4 = 5, and the constructor then rejects it
                            // as missing five fields.
                            i |= 1;
                            break;
                        case 1:
                            mediaType = decoded.decodeStringElement(serialDescriptor, 1);
                            i |= 2;
                            break;
                        case 2:
                            url = decoded.decodeStringElement(serialDescriptor, 2);
                            i |= 4;
                            break;
                        case 3:
                            filename = decoded.decodeStringElement(serialDescriptor, 3);
                            i |= 8;
                            break;
                        case 4:
                            description = decoded.decodeStringElement(serialDescriptor, 4);
                            i |= 16;
                            break;
                        case 5:
                            creationTime = decoded.decodeStringElement(serialDescriptor, 5);
                            i |= 32;
                            break;
                        case 6:
                            createdAt = decoded.decodeStringElement(serialDescriptor, 6);
                            i |= 64;
                            break;
                        default:
                            // Any index other than -1 through 6 ends decoding with
                            // UnknownFieldException, including the negative codes some decoders
                            // use for unrecognised names.
                            throw new UnknownFieldException(index);
                    }
                }
                // index is reused to carry the presence mask into the validating constructor.
                index = i;
            }
            decoded.endStructure(serialDescriptor);

            // The constructor this calls does the missing-field check, so a partly filled input
            // fails there rather than here.
            return new Picture(index, id, mediaType, url, filename, description, creationTime, createdAt, null);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // The cast throws ClassCastException if given anything other than a Picture.
            Picture picture = (Picture) value;
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder encoded = encoder.beginStructure(serialDescriptor);
            // Writes elements in index order 0 to 6, matching childSerializers and the descriptor,
            // so sequential decoders can read them back in that order.
            encoded.encodeStringElement(serialDescriptor, 0, picture.id);
            encoded.encodeStringElement(serialDescriptor, 1, picture.mediaType);
            encoded.encodeStringElement(serialDescriptor, 2, picture.url);
            encoded.encodeStringElement(serialDescriptor, 3, picture.filename);
            encoded.encodeStringElement(serialDescriptor, 4, picture.description);
            encoded.encodeStringElement(serialDescriptor, 5, picture.creationTime);
            encoded.encodeStringElement(serialDescriptor, 6, picture.createdAt);
            encoded.endStructure(serialDescriptor);
        }

        static {
            // Seven elements, each added with optional set to false. That makes every element
            // required, which is what the 127 mask in the decoding constructor enforces.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.example.slideshow_lib.util.data.Picture", INSTANCE, 7);
            pluginGeneratedSerialDescriptor.addElement("iD", false);
            pluginGeneratedSerialDescriptor.addElement("mediaType", false);
            pluginGeneratedSerialDescriptor.addElement("url", false);
            pluginGeneratedSerialDescriptor.addElement("filename", false);
            pluginGeneratedSerialDescriptor.addElement("description", false);
            pluginGeneratedSerialDescriptor.addElement("creationTime", false);
            pluginGeneratedSerialDescriptor.addElement("createdAt", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }
    }
}
