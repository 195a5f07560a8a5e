/*
 * Holds one album record of seven fields, five of them required, and converts it to and from any
 * kotlinx.serialization format. AlbumSerializer.deserialize reads the fields into locals, ORs one
 * bit per field into seen, and hands everything to the seen-based constructor. That constructor
 * rejects missing required fields and fills in defaults for listType and objType. serialize writes
 * all seven fields back in descriptor order; equality and hashing use only albumId and title, and
 * AlbumCompanion.serializer() returns the one shared AlbumSerializer.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

public final class Album {
    private final String albumId;
    private final String title;
    private int photoNum;
    private final String url;
    private String cardImageUrl;
    private final String listType;
    private final String objType;
    public static final AlbumCompanion Companion = new AlbumCompanion(null);

    public final String getCardImageUrl() {
        return this.cardImageUrl;
    }

    public final String getAlbumId() {
        return this.albumId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getListType() {
        return this.listType;
    }

    public final int getPhotoNum() {
        return this.photoNum;
    }

    public final String getObjType() {
        return this.objType;
    }

    public final String getUrl() {
        return this.url;
    }

    /**
     * Only the six strings are checked, with albumId reported under its serial name iD; photoNum
     * is an int and can't be null.
     */
    public Album(String albumId, String title, int photoNum, String url, String cardImageUrl, String listType, String objType) {
        Intrinsics.checkNotNullParameter(albumId, "iD");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(cardImageUrl, "cardImageUrl");
        Intrinsics.checkNotNullParameter(listType, "listType");
        Intrinsics.checkNotNullParameter(objType, "objType");
        this.albumId = albumId;
        this.title = title;
        this.photoNum = photoNum;
        this.url = url;
        this.cardImageUrl = cardImageUrl;
        this.listType = listType;
        this.objType = objType;
    }

    @Override
    public boolean equals(Object other) {
        // Only title and albumId count: two albums with the same id and title but photoNum 3 and
        // 40 are equal, which keeps equals in step with hashCode.
        if (other instanceof Album) {
            return (!Intrinsics.areEqual(this.title, ((Album) other).title) || !Intrinsics.areEqual(this.albumId, ((Album) other).albumId)) ? false : true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds albumId and title with multiplier 31, the two fields that equals compares.
        return this.albumId.hashCode() * 31 + this.title.hashCode();
    }

    @Override
    public String toString() {
        // Prints albumId under the label iD, the same name it has in serialized form.
        return "Album(iD=" + this.albumId + ", title=" + this.title + ", photoNum=" + this.photoNum + ", url=" + this.url + ", cardImageUrl=" + this.cardImageUrl + ", listType=" + this.listType + ", objType=" + this.objType + ")";
    }

    // Used by the serializer; the low five bits of seen mark the required fields.
    public Album(int seen, String albumId, String title, int photoNum, String url, String cardImageUrl, String listType, String objType, SerializationConstructorMarker marker) {
        // Bits 1, 2, 4, 8 and 16 stand for iD, title, photoNum, url and cardImageUrl. For example,
        // seen=27 (1+2+8+16) lacks photoNum, so 27&31=27 differs from 31 and throwMissingFieldException is called with
        // the descriptor.
        if (31 != (seen & 31)) {
            // throwMissingFieldException always throws, so when a required bit is missing no field
            // gets assigned.
            PluginExceptionsKt.throwMissingFieldException(seen, 31, AlbumSerializer.instance.getDescriptor());
        }
        this.albumId = albumId;
        this.title = title;
        this.photoNum = photoNum;
        this.url = url;
        this.cardImageUrl = cardImageUrl;
        // A listType that was never read (bit 32 clear) takes the default string instead of the
        // null local from deserialize; objType, with bit 64, works the same way below.
        if ((seen & 32) == 0) {
            this.listType = "CPLAssetAndMasterByAddedDate";
        } else {
            this.listType = listType;
        }
        if ((seen & 64) == 0) {
            this.objType = "CPLAssetByAddedDate";
        } else {
            this.objType = objType;
        }
    }

    // Falls back to the default list and object types for the bits set in mask.
    public Album(String albumId, String title, int photoNum, String url, String cardImageUrl, String listType, String objType, int mask, DefaultConstructorMarker marker) {
        // The mask bits 32 and 64 are the same as the serial presence bits; for example mask=96
        // uses both defaults and ignores the listType and objType arguments.
        this(albumId, title, photoNum, url, cardImageUrl, (mask & 32) != 0 ? "CPLAssetAndMasterByAddedDate" : listType, (mask & 64) != 0 ? "CPLAssetByAddedDate" : objType);
    }

    public static final class AlbumSerializer implements GeneratedSerializer {
        private static final PluginGeneratedSerialDescriptor descriptor;
        /**
         * This initializer runs before the static block below, so the descriptor receives a
         * non-null serializer; if it came after the block, null would be passed.
         */
        public static final AlbumSerializer instance = new AlbumSerializer();

        static {
            // Seven elements. Their order fixes the indexes 0 to 6 used in childSerializers() and deserialize().
            PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.prirator.slideshow_lib.util.data.Album", instance, 7);
            // The second argument is isOptional: the first five elements are required, matching
            // bits 1 to 16, and listType and objType are optional, matching bits 32 and 64.
            desc.addElement("iD", false);
            desc.addElement("title", false);
            desc.addElement("photoNum", false);
            desc.addElement("url", false);
            desc.addElement("cardImageUrl", false);
            desc.addElement("listType", true);
            desc.addElement("objType", true);
            descriptor = desc;
        }

        private AlbumSerializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // One serializer per element, in descriptor order. Index 2 uses IntSerializer for the int
            // photoNum.
            return new KSerializer[]{stringSerializer, stringSerializer, IntSerializer.INSTANCE, stringSerializer, stringSerializer, stringSerializer, stringSerializer};
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public Album deserialize(Decoder decoder) {
            String iD;
            String title;
            int photoNum;
            String url;
            String cardImageUrl;
            String listType;
            String objType;
            int seen;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            // Paired with d.endStructure(desc), which runs after both decoding branches.
            CompositeDecoder d = decoder.beginStructure(desc);
            // When d.decodeSequentially() is true, all seven fields are read in order and seen is set to 127, which
            // has bits 1 through 64 set.
            if (d.decodeSequentially()) {
                iD = d.decodeStringElement(desc, 0);
                title = d.decodeStringElement(desc, 1);
                photoNum = d.decodeIntElement(desc, 2);
                url = d.decodeStringElement(desc, 3);
                cardImageUrl = d.decodeStringElement(desc, 4);
                listType = d.decodeStringElement(desc, 5);
                objType = d.decodeStringElement(desc, 6);
                seen = 127;
            } else {
                boolean reading = true;
                // Locals start as 0 or null. A field that never arrives keeps that value, but the
                // constructor either rejects it (required) or replaces it (optional), so these
                // nulls never reach an Album.
                photoNum = 0;
                seen = 0;
                iD = null;
                title = null;
                url = null;
                cardImageUrl = null;
                listType = null;
                objType = null;
                // Reads until d.decodeElementIndex returns -1. Each index ORs its bit into seen, so the constructor
                // can check the required fields and fill in defaults.
                while (true) {
                    if (!reading) {
                        break;
                    }
                    int index = d.decodeElementIndex(desc);
                    switch (index) {
                        // -1 is the decoder's end-of-structure signal; it clears reading so the
                        // loop exits on its next check.
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            iD = d.decodeStringElement(desc, 0);
                            seen |= 1;
                            break;
                        case 1:
                            title = d.decodeStringElement(desc, 1);
                            seen |= 2;
                            break;
                        case 2:
                            photoNum = d.decodeIntElement(desc, 2);
                            seen |= 4;
                            break;
                        case 3:
                            url = d.decodeStringElement(desc, 3);
                            seen |= 8;
                            break;
                        case 4:
                            cardImageUrl = d.decodeStringElement(desc, 4);
                            seen |= 16;
                            break;
                        case 5:
                            listType = d.decodeStringElement(desc, 5);
                            seen |= 32;
                            break;
                        case 6:
                            objType = d.decodeStringElement(desc, 6);
                            seen |= 64;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }
            d.endStructure(desc);
            // The trailing null fills the SerializationConstructorMarker slot, which only selects
            // this constructor overload.
            return new Album(seen, iD, title, photoNum, url, cardImageUrl, listType, objType, null);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // Because of the cast, a value that is not an Album fails with ClassCastException
            // before anything is written.
            Album album = (Album) value;
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder e = encoder.beginStructure(desc);
            e.encodeStringElement(desc, 0, album.albumId);
            e.encodeStringElement(desc, 1, album.title);
            e.encodeIntElement(desc, 2, album.photoNum);
            e.encodeStringElement(desc, 3, album.url);
            e.encodeStringElement(desc, 4, album.cardImageUrl);
            // listType and objType are written even when they hold their defaults, so the output
            // always has all seven elements.
            e.encodeStringElement(desc, 5, album.listType);
            e.encodeStringElement(desc, 6, album.objType);
            e.endStructure(desc);
        }
    }

    public static final class AlbumCompanion {
        /**
         * Delegates to the private constructor; the marker argument is ignored.
         */
        public AlbumCompanion(DefaultConstructorMarker marker) {
            this();
        }

        private AlbumCompanion() {
        }

        /**
         * Returns the same AlbumSerializer singleton on every call.
         */
        public final KSerializer serializer() {
            return AlbumSerializer.instance;
        }
    }
}
