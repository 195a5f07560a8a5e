/*
 * Holds a fixed table of symbol versions, each pairing a full symbol size with a data region size
 * and an error correction block layout, and finds the entry for a given width and height. The
 * table is built once when the class loads; each constructor call derives the total codeword count
 * from its ECBlocks, and getVersionForDimensions scans the table in order, throwing
 * FormatException for any size it does not contain.
 */
package qr.version;

import com.google.zxing.FormatException;

public final class SymbolVersion {

    /**
     * Built once at class load and never changed afterwards.
     */
    private static final SymbolVersion[] VERSIONS = buildVersions();

    /**
     * Odd dimensions are rejected before the scan because every table entry has even width and
     * height; for example 10 by 10 returns version 1, while 10 by 12 scans the whole table and
     * throws.
     */
    public static SymbolVersion getVersionForDimensions(int width, int height) throws FormatException {
        if ((width & 0x01) != 0 || (height & 0x01) != 0) {
            throw FormatException.getFormatInstance();
        }
        for (SymbolVersion version : VERSIONS) {
            if (version.symbolWidth == width && version.symbolHeight == height) {
                return version;
            }
        }
        throw FormatException.getFormatInstance();
    }

    private static SymbolVersion[] buildVersions() {
        // Arguments are version number, symbol width and height, data width and height, then
        // ECBlocks (ec codewords per block, then ECBlock groups of count and data codewords);
        // versions 1 to 24 are square, 25 to 30 rectangular.
        return new SymbolVersion[]{
                new SymbolVersion(1, 10, 10, 8, 8,
                        new ECBlocks(5, new ECBlock(1, 3))),
                new SymbolVersion(2, 12, 12, 10, 10,
                        new ECBlocks(7, new ECBlock(1, 5))),
                new SymbolVersion(3, 14, 14, 12, 12,
                        new ECBlocks(10, new ECBlock(1, 8))),
                new SymbolVersion(4, 16, 16, 14, 14,
                        new ECBlocks(12, new ECBlock(1, 12))),
                new SymbolVersion(5, 18, 18, 16, 16,
                        new ECBlocks(14, new ECBlock(1, 18))),
                new SymbolVersion(6, 20, 20, 18, 18,
                        new ECBlocks(18, new ECBlock(1, 22))),
                new SymbolVersion(7, 22, 22, 20, 20,
                        new ECBlocks(20, new ECBlock(1, 30))),
                new SymbolVersion(8, 24, 24, 22, 22,
                        new ECBlocks(24, new ECBlock(1, 36))),
                new SymbolVersion(9, 26, 26, 24, 24,
                        new ECBlocks(28, new ECBlock(1, 44))),
                new SymbolVersion(10, 32, 32, 14, 14,
                        new ECBlocks(36, new ECBlock(1, 62))),
                new SymbolVersion(11, 36, 36, 16, 16,
                        new ECBlocks(42, new ECBlock(1, 86))),
                new SymbolVersion(12, 40, 40, 18, 18,
                        new ECBlocks(48, new ECBlock(1, 114))),
                new SymbolVersion(13, 44, 44, 20, 20,
                        new ECBlocks(56, new ECBlock(1, 144))),
                new SymbolVersion(14, 48, 48, 22, 22,
                        new ECBlocks(68, new ECBlock(1, 174))),
                new SymbolVersion(15, 52, 52, 24, 24,
                        new ECBlocks(42, new ECBlock(2, 102))),
                new SymbolVersion(16, 64, 64, 14, 14,
                        new ECBlocks(56, new ECBlock(2, 140))),
                new SymbolVersion(17, 72, 72, 16, 16,
                        new ECBlocks(36, new ECBlock(4, 92))),
                new SymbolVersion(18, 80, 80, 18, 18,
                        new ECBlocks(48, new ECBlock(4, 114))),
                new SymbolVersion(19, 88, 88, 20, 20,
                        new ECBlocks(56, new ECBlock(4, 144))),
                new SymbolVersion(20, 96, 96, 22, 22,
                        new ECBlocks(68, new ECBlock(4, 174))),
                new SymbolVersion(21, 104, 104, 24, 24,
                        new ECBlocks(56, new ECBlock(6, 136))),
                new SymbolVersion(22, 120, 120, 18, 18,
                        new ECBlocks(68, new ECBlock(6, 175))),
                new SymbolVersion(23, 132, 132, 20, 20,
                        new ECBlocks(62, new ECBlock(8, 163))),
                new SymbolVersion(24, 144, 144, 22, 22,
                        new ECBlocks(62, new ECBlock(8, 156), new ECBlock(2, 155))),
                new SymbolVersion(25, 8, 18, 6, 16,
                        new ECBlocks(7, new ECBlock(1, 5))),
                new SymbolVersion(26, 8, 32, 6, 14,
                        new ECBlocks(11, new ECBlock(1, 10))),
                new SymbolVersion(27, 12, 26, 10, 24,
                        new ECBlocks(14, new ECBlock(1, 16))),
                new SymbolVersion(28, 12, 36, 10, 16,
                        new ECBlocks(18, new ECBlock(1, 22))),
                new SymbolVersion(29, 16, 36, 14, 16,
                        new ECBlocks(24, new ECBlock(1, 32))),
                new SymbolVersion(30, 16, 48, 14, 22,
                        new ECBlocks(28, new ECBlock(1, 49))),
        };
    }

    private final int versionNumber;
    private final int symbolWidth;
    private final int symbolHeight;
    private final int dataWidth;
    private final int dataHeight;
    private final ECBlocks ecBlocks;
    /**
     * Sum over block groups of count times (data codewords plus ec codewords per block).
     */
    private final int totalCodewords;

    private SymbolVersion(int versionNumber,
                          int symbolWidth,
                          int symbolHeight,
                          int dataWidth,
                          int dataHeight,
                          ECBlocks ecBlocks) {
        this.versionNumber = versionNumber;
        this.symbolWidth = symbolWidth;
        this.symbolHeight = symbolHeight;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.ecBlocks = ecBlocks;
        // Example: version 24 has 62 ec codewords per block and groups (8, 156) and (2, 155),
        // giving 8 × 218 + 2 × 217 = 1744 + 434 = 2178; version 1 gives 1 × (3 + 5) = 8.
        int total = 0;
        int ecCodewords = ecBlocks.getEcCodewordsPerBlock();
        ECBlock[] ecbArray = ecBlocks.getBlocks();
        for (ECBlock ecBlock : ecbArray) {
            total += ecBlock.getCount() * (ecBlock.getDataCodewords() + ecCodewords);
        }
        this.totalCodewords = total;
    }

    public int getDataHeight() {
        return dataHeight;
    }

    public int getDataWidth() {
        return dataWidth;
    }

    /**
     * Package-private, so only code in this package sees the block layout.
     */
    ECBlocks getEcBlocks() {
        return ecBlocks;
    }

    public int getSymbolHeight() {
        return symbolHeight;
    }

    public int getSymbolWidth() {
        return symbolWidth;
    }

    public int getTotalCodewords() {
        return totalCodewords;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    @Override
    public String toString() {
        // Prints only the version number, for example 24.
        return String.valueOf(versionNumber);
    }

    /**
     * A group of count blocks that each hold dataCodewords data codewords; the ec codeword count
     * lives in ECBlocks, being shared by every group.
     */
    static final class ECBlock {
        private final int count;
        private final int dataCodewords;

        private ECBlock(int count, int dataCodewords) {
            this.count = count;
            this.dataCodewords = dataCodewords;
        }

        int getCount() {
            return count;
        }

        int getDataCodewords() {
            return dataCodewords;
        }
    }

    /**
     * Ec codewords per block plus one or two ECBlock groups; in the table only version 24 uses the
     * two-group form.
     */
    static final class ECBlocks {
        private final int ecCodewordsPerBlock;
        private final ECBlock[] blocks;

        private ECBlocks(int ecCodewordsPerBlock, ECBlock ecBlocks) {
            this.ecCodewordsPerBlock = ecCodewordsPerBlock;
            this.blocks = new ECBlock[]{ecBlocks};
        }

        private ECBlocks(int ecCodewordsPerBlock,
                         ECBlock ecBlocks1,
                         ECBlock ecBlocks2) {
            this.ecCodewordsPerBlock = ecCodewordsPerBlock;
            this.blocks = new ECBlock[]{ecBlocks1, ecBlocks2};
        }

        ECBlock[] getBlocks() {
            // Returns the internal array itself, so callers must not modify it.
            return blocks;
        }

        int getEcCodewordsPerBlock() {
            return ecCodewordsPerBlock;
        }
    }
}
