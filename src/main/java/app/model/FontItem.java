package app.model;

import Z4.m_2;

import kotlinx.serialization.UnknownFieldException;

import x5.c_2;
import x5.g_2;
import x5.k_2;
import x5.l_2;
import x5.p_2;
import x5.q_2;

import java.util.List;

/**
 * Both family and subsets are required, and neither has a default.
 */
public final class FontItem {
    public static final FontItem.FontItemCompanion Companion = new FontItem.FontItemCompanion(null);
    private final String family;
    private final List<String> subsets;

    public final String getFamily() {
        return family;
    }

    public final List getSubsets() {
        return subsets;
    }

    public static final class FontItemCompanion {
        public FontItemCompanion(Z4.g_2 marker) {
            this();
        }

        private FontItemCompanion() {
        }

        public final u5.b_2 serializer() {
            return FontItemSerializer.instance;
        }
    }

    // Used by the serializer; both fields are required.
    public FontItem(int seen, String family, List subsets, p_2 marker) {
        super();
        // Bit 1 stands for family and bit 2 for subsets. For example, seen=1 gives 1&3=1, which
        // differs from 3, so k_2.a is called with the descriptor.
        if (3 != (seen & 3)) {
            k_2.a(seen, 3, FontItem.FontItemSerializer.instance.a());
        }

        this.family = family;
        this.subsets = subsets;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FontItem)) {
            return false;
        } else {
            FontItem item = (FontItem)other;
            if (!m_2.a(this.family, item.family)) {
                return false;
            } else if (!m_2.a(this.subsets, item.subsets)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public int hashCode() {
        // Folds the same two fields that equals compares, so equal items hash alike.
        return (this.family.hashCode() * 31 + this.subsets.hashCode());
    }

    public String toString() {
        return "FontItem(family=" + this.family + ", subsets=" + this.subsets + ")";
    }

    public static final class FontItemSerializer implements g_2 {
        private static final l_2 descriptor;
        public static final FontItem.FontItemSerializer instance;

        @Override
        public u5.b_2[] b() {
            q_2 stringSerializer = q_2.a;
            // Order matches the descriptor: index 0 is a string, and index 1 is a c_2 wrapping the
            // string serializer.
            return new u5.b_2[]{stringSerializer, new c_2(stringSerializer)};
        }

        @Override
        public u5.b_2[] d() {
            return g_2.a_2.a(this);
        }

        @Override
        public v5.d_2 a() {
            l_2 current = descriptor;
            return (v5.d_2)current;
        }

        @Override
        public FontItem c(w5.c_2 decoder) {
            int seen = 0;
            Object subsets = null;
            String family = null;
            m_2.e(decoder, "decoder");
            v5.d_2 desc = this.a();
            w5.b_2 input = decoder.f(desc);
            Object result;
            if (input.b()) {
                family = input.i(desc, 0);
                // When input.b() is true, both fields are read in order and seen becomes 3.
                Object decoded = input.j(desc, 1, new c_2(q_2.a), null);
                seen = 3;
                result = decoded;
            } else {
                boolean reading = true;

                while(reading) {
                    int index = input.d(desc);
                    if (index != -1) {
                        if (index != 0) {
                            if (index != 1) {
                                // Any index other than 0, 1 or -1 aborts decoding.
                                throw new UnknownFieldException(index);
                            }

                            // The previously decoded subsets value is passed as the last argument.
                            // On the first read it is null.
                            result = input.j(desc, 1, new c_2(q_2.a), subsets);
                            seen |= 2;
                            subsets = result;
                        } else {
                            family = input.i(desc, 0);
                            seen |= 1;
                        }
                    } else {
                        reading = false;
                    }
                }

                // result carries subsets out of either branch. It stays null if index 1 never
                // arrived.
                result = subsets;
            }

            input.c(desc);
            return new FontItem(seen, family, (List)result, null);
        }

        static {
            FontItem.FontItemSerializer serializer = new FontItem.FontItemSerializer();
            instance = serializer;
            // An element count of 2 and the order family, subsets fix the indexes used in b() and
            // c().
            l_2 desc = new l_2("com.prirator.slideshow_lib.util.data.FontItem", (g_2)serializer, 2);
            desc.l("family", false);
            desc.l("subsets", false);
            descriptor = desc;
        }

        private FontItemSerializer() {
        }
    }
}
