package app.model;

import Z4.g_2;
import Z4.m_2;

import kotlinx.serialization.UnknownFieldException;

import x5.h_2;
import x5.k_2;
import x5.l_2;
import x5.p_2;
import x5.q_2;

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

    public Album(String albumId, String title, int photoNum, String url, String cardImageUrl, String listType, String objType) {
        m_2.e(albumId, "iD");
        m_2.e(title, "title");
        m_2.e(url, "url");
        m_2.e(cardImageUrl, "cardImageUrl");
        m_2.e(listType, "listType");
        m_2.e(objType, "objType");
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
        if (other instanceof Album) {
            // Equality uses only title and albumId. photoNum, url, cardImageUrl, listType and
            // objType are ignored.
            return (!m_2.a(this.title, ((Album) other).title) || !m_2.a(this.albumId, ((Album) other).albumId)) ? false : true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds albumId, title, photoNum, url and cardImageUrl with multiplier 31. listType and
        // objType are left out.
        return (((this.albumId.hashCode() * 31 + this.title.hashCode()) * 31 + this.photoNum) * 31 + this.url.hashCode()) * 31 + this.cardImageUrl.hashCode();
    }

    @Override
    public String toString() {
        return "Album(iD=" + this.albumId + ", title=" + this.title + ", photoNum=" + this.photoNum + ", url=" + this.url + ", cardImageUrl=" + this.cardImageUrl + ", listType=" + this.listType + ", objType=" + this.objType + ")";
    }

    // Used by the serializer; the low five bits of seen mark the required fields.
    public Album(int seen, String albumId, String title, int photoNum, String url, String cardImageUrl, String listType, String objType, p_2 marker) {
        // Bits 1, 2, 4, 8 and 16 stand for iD, title, photoNum, url and cardImageUrl. For example,
        // seen=27 (1+2+8+16) lacks photoNum, so 27&31=27 differs from 31 and k_2.a is called with
        // the descriptor.
        if (31 != (seen & 31)) {
            k_2.a(seen, 31, AlbumSerializer.instance.a());
        }
        this.albumId = albumId;
        this.title = title;
        this.photoNum = photoNum;
        this.url = url;
        this.cardImageUrl = cardImageUrl;
        // Bit 32 stands for listType. When it is absent the default list type applies. Keep this
        // default in step with the mask constructor.
        if ((seen & 32) == 0) {
            this.listType = "CPLAssetAndMasterByAddedDate";
        } else {
            this.listType = listType;
        }
        // Bit 64 stands for objType, with the same default rule as listType.
        if ((seen & 64) == 0) {
            this.objType = "CPLAssetByAddedDate";
        } else {
            this.objType = objType;
        }
    }

    // Falls back to the default list and object types for the bits set in mask.
    public Album(String albumId, String title, int photoNum, String url, String cardImageUrl, String listType, String objType, int mask, g_2 marker) {
        // Mask bits 32 and 64 match the serializer's seen bits for listType and objType.
        this(albumId, title, photoNum, url, cardImageUrl, (mask & 32) != 0 ? "CPLAssetAndMasterByAddedDate" : listType, (mask & 64) != 0 ? "CPLAssetByAddedDate" : objType);
    }

    public static final class AlbumSerializer implements x5.g_2 {
        private static final l_2 descriptor;
        public static final AlbumSerializer instance = new AlbumSerializer();

        static {
            // Seven elements. Their order fixes the indexes 0 to 6 used in b() and c().
            l_2 desc = new l_2("com.prirator.slideshow_lib.util.data.Album", instance, 7);
            desc.l("iD", false);
            desc.l("title", false);
            desc.l("photoNum", false);
            desc.l("url", false);
            desc.l("cardImageUrl", false);
            // Only listType and objType get true, and they are the two fields that have defaults
            // in the seen constructor.
            desc.l("listType", true);
            desc.l("objType", true);
            descriptor = desc;
        }

        private AlbumSerializer() {
        }

        @Override
        public v5.d_2 a() {
            return descriptor;
        }

        @Override
        public u5.b_2[] b() {
            q_2 stringSerializer = q_2.a;
            // One serializer per element, in descriptor order. Index 2 uses h_2.a for the int
            // photoNum.
            return new u5.b_2[]{stringSerializer, stringSerializer, h_2.a, stringSerializer, stringSerializer, stringSerializer, stringSerializer};
        }

        @Override
        public u5.b_2[] d() {
            return x5.g_2.a_2.a(this);
        }

        @Override
        public Album c(w5.c_2 decoder) {
            String iD;
            String title;
            int photoNum;
            String url;
            String cardImageUrl;
            String listType;
            String objType;
            int seen;
            m_2.e(decoder, "decoder");
            v5.d_2 desc = a();
            w5.b_2 d = decoder.f(desc);
            // When d.b() is true, all seven fields are read in order and seen is set to 127, which
            // has bits 1 through 64 set.
            if (d.b()) {
                iD = d.i(desc, 0);
                title = d.i(desc, 1);
                photoNum = d.a(desc, 2);
                url = d.i(desc, 3);
                cardImageUrl = d.i(desc, 4);
                listType = d.i(desc, 5);
                objType = d.i(desc, 6);
                seen = 127;
            } else {
                boolean reading = true;
                photoNum = 0;
                seen = 0;
                iD = null;
                title = null;
                url = null;
                cardImageUrl = null;
                listType = null;
                objType = null;
                // Reads until d.d returns -1. Each index ORs its bit into seen, so the constructor
                // can check the required fields and fill in defaults.
                while (true) {
                    if (!reading) {
                        break;
                    }
                    int index = d.d(desc);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            iD = d.i(desc, 0);
                            seen |= 1;
                            break;
                        case 1:
                            title = d.i(desc, 1);
                            seen |= 2;
                            break;
                        case 2:
                            photoNum = d.a(desc, 2);
                            seen |= 4;
                            break;
                        case 3:
                            url = d.i(desc, 3);
                            seen |= 8;
                            break;
                        case 4:
                            cardImageUrl = d.i(desc, 4);
                            seen |= 16;
                            break;
                        case 5:
                            listType = d.i(desc, 5);
                            seen |= 32;
                            break;
                        case 6:
                            objType = d.i(desc, 6);
                            seen |= 64;
                            break;
                        default:
                            // Any index outside 0 to 6 aborts the whole decode.
                            throw new UnknownFieldException(index);
                    }
                }
            }
            // Called before construction, whatever bits seen holds.
            d.c(desc);
            return new Album(seen, iD, title, photoNum, url, cardImageUrl, listType, objType, null);
        }
    }

    public static final class AlbumCompanion {
        public AlbumCompanion(g_2 marker) {
            this();
        }

        private AlbumCompanion() {
        }

        public final u5.b_2 serializer() {
            return AlbumSerializer.instance;
        }
    }
}
