/*
 * Holds a family string with a list of subset strings and converts it through
 * kotlinx.serialization. FontItemSerializer.deserialize collects both fields and a seen bit mask,
 * then calls the seen-based constructor, which throws when either field is missing. serialize
 * writes family and then subsets. equals and hashCode cover both fields, and
 * FontItemCompanion.serializer() returns the shared serializer instance.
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
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import java.util.List;

public final class FontItem {
    public static final FontItem.FontItemCompanion Companion = new FontItem.FontItemCompanion(null);
    private final String family;
    /**
     * Stored by the constructor and returned by getSubsets as the same list object, with no copy
     * made.
     */
    private final List<String> subsets;

    public final String getFamily() {
        return family;
    }

    public final List getSubsets() {
        return subsets;
    }

    public static final class FontItemCompanion {
        /**
         * Delegates to the private constructor; the marker argument is ignored.
         */
        public FontItemCompanion(DefaultConstructorMarker marker) {
            this();
        }

        private FontItemCompanion() {
        }

        public final KSerializer serializer() {
            return FontItemSerializer.instance;
        }
    }

    // Used by the serializer; both fields are required.
    public FontItem(int seen, String family, List subsets, SerializationConstructorMarker marker) {
        super();
        // Bit 1 stands for family and bit 2 for subsets. For example, seen=1 gives 1&3=1, which
        // differs from 3, so throwMissingFieldException is called with the descriptor.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, FontItem.FontItemSerializer.instance.getDescriptor());
        }

        this.family = family;
        this.subsets = subsets;
    }

    /**
     * List equality through Intrinsics.areEqual depends on element order: items with subsets
     * [latin, cyrillic] and [cyrillic, latin] are unequal.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FontItem)) {
            return false;
        } else {
            FontItem item = (FontItem)other;
            if (!Intrinsics.areEqual(this.family, item.family)) {
                return false;
            } else if (!Intrinsics.areEqual(this.subsets, item.subsets)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public int hashCode() {
        // Combines the same two fields as equals, so equal items always share a hash.
        return (this.family.hashCode() * 31 + this.subsets.hashCode());
    }

    public String toString() {
        return "FontItem(family=" + this.family + ", subsets=" + this.subsets + ")";
    }

    public static final class FontItemSerializer implements GeneratedSerializer {
        private static final PluginGeneratedSerialDescriptor descriptor;
        public static final FontItem.FontItemSerializer instance;

        @Override
        public KSerializer[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Order matches the descriptor: index 0 is a string, and index 1 is an ArrayListSerializer wrapping the
            // string serializer.
            return new KSerializer[]{stringSerializer, new ArrayListSerializer(stringSerializer)};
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
        public FontItem deserialize(Decoder decoder) {
            int seen = 0;
            // subsets starts as null and is passed back as the previous value to
            // decodeSerializableElement, so a repeated index 1 receives the list decoded before
            // it.
            Object subsets = null;
            String family = null;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(desc);
            Object result;
            if (input.decodeSequentially()) {
                family = input.decodeStringElement(desc, 0);
                // When input.decodeSequentially() is true, both fields are read in order and seen becomes 3.
                Object decoded = input.decodeSerializableElement(desc, 1, new ArrayListSerializer(StringSerializer.INSTANCE), null);
                seen = 3;
                result = decoded;
            } else {
                boolean reading = true;

                // Fields may arrive in any order; for example subsets first and then family takes
                // seen from 2 to 3, the same end state as the sequential branch.
                while(reading) {
                    int index = input.decodeElementIndex(desc);
                    if (index != -1) {
                        if (index != 0) {
                            if (index != 1) {
                                throw new UnknownFieldException(index);
                            }

                            result = input.decodeSerializableElement(desc, 1, new ArrayListSerializer(StringSerializer.INSTANCE), subsets);
                            seen |= 2;
                            subsets = result;
                        } else {
                            family = input.decodeStringElement(desc, 0);
                            seen |= 1;
                        }
                    } else {
                        reading = false;
                    }
                }

                // Both branches leave the decoded list in result, which is the value handed to the
                // constructor.
                result = subsets;
            }

            input.endStructure(desc);
            // If family was never read, seen lacks bit 1 and the constructor throws before the
            // null family is stored.
            return new FontItem(seen, family, (List)result, null);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            FontItem item = (FontItem) value;
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            output.encodeStringElement(desc, 0, item.family);
            // Uses the same list-of-strings serializer as index 1 in childSerializers, so written
            // subsets read back through deserialize.
            output.encodeSerializableElement(desc, 1, new ArrayListSerializer(StringSerializer.INSTANCE), item.subsets);
            output.endStructure(desc);
        }

        static {
            // The serializer is created first so that the descriptor can receive it; instance is
            // assigned in the same block.
            FontItem.FontItemSerializer serializer = new FontItem.FontItemSerializer();
            instance = serializer;
            // An element count of 2 and the order family, subsets fix the indexes used in
            // childSerializers() and deserialize().
            PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.prirator.slideshow_lib.util.data.FontItem", serializer, 2);
            desc.addElement("family", false);
            desc.addElement("subsets", false);
            descriptor = desc;
        }

        private FontItemSerializer() {
        }
    }
}
