/*
 * JUnit tests that pin down Position's behaviour on a + strand gene G, a - strand gene N, an
 * unstranded gene U with no elements or UTRs, and two peaks P and Q. They cover chromosome name
 * matching, interval relations, strand-aware distances, element lookup, sorting, printing and the
 * thrown exceptions.
 */
package org.lanmeRex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import org.lanmeRex.GeneElement.GeneElementType;
import org.lanmeRex.Position.Strand;

class PositionTest {
	// + strand gene G: exons 100-200 and 250-400, intron 201-249, UTRs 100-149 and 351-400
	UTR m_GBeginUTR = new UTR(100, 149), m_GEndUTR = new UTR(351, 400);
	/**
	 * The exons are kept as fields because GeneElement does not override equals, so the list
	 * comparisons in the lookup test match by identity against these very objects.
	 */
	GeneElement m_GExon1 = new GeneElement(100, 200, GeneElementType.Type_Exon);
	GeneElement m_GExon2 = new GeneElement(250, 400, GeneElementType.Type_Exon);
	/**
	 * G's chromosome is "1" while the peaks use "chr1", so the distance and lookup tests also
	 * depend on those two names matching.
	 */
	Position m_G = new Position(100, 400, "NM_1", "G1", new ArrayList<GeneElement>(Arrays.asList(m_GExon1, new GeneElement(201, 249, GeneElementType.Type_Intron), m_GExon2)), "1", Strand.Strand_Positive, m_GBeginUTR, m_GEndUTR, "refGene");
	// - strand gene N: exons 1000-1300 and 1600-2000, intron 1301-1599, UTRs 1000-1099 and 1901-2000
	Position m_N = new Position(1000, 2000, "NM_3", "N1", new ArrayList<GeneElement>(Arrays.asList(new GeneElement(1000, 1300, GeneElementType.Type_Exon), new GeneElement(1301, 1599, GeneElementType.Type_Intron), new GeneElement(1600, 2000, GeneElementType.Type_Exon))), "chr1", Strand.Strand_Negative, new UTR(1000, 1099), new UTR(1901, 2000), "refGene");
	// gene with no strand, no elements and no UTRs, centre 250
	Position m_U = new Position(100, 400, "NM_2", null, "chr1", Strand.Strand_Unknown, "refGene", "");
	Position m_P = new Position(140, 260, "chr1"); // centre 200
	Position m_Q = new Position(1700, 1800, "chr1"); // centre 1750
	
	@Test
	void chromosomeNamesAreNormalised(){
		// The assertions expect "1", "chr1" and "CHR1" to name one chromosome and "chrM" to match
		// "MT", while mixed-case "Chr1" stays distinct.
		Position wide = new Position(1, 1000, "CHR1");
		assertTrue(new Position(150, 160, "1").IsContained(wide));
		assertTrue(new Position(150, 160, "chr1").IsContained(wide));
		assertTrue(m_U.IsContained(wide));
		assertTrue(m_G.IsContained(wide));
		assertTrue(new Position(150, 160, "MT").IsContained(new Position(100, 200, "NM_4", "M1", "MT", Strand.Strand_Positive, "refGene", "")));
		assertTrue(new Position(150, 160, "chrM").IsContained(new Position(100, 200, "NM_4", "M1", new ArrayList<GeneElement>(), "MT", Strand.Strand_Positive, null, null, "refGene")));
		assertFalse(new Position(150, 160, "Chr1").IsContained(wide));
	}
	
	@Test
	void isRightOverlapAndIsContained() throws Exception{
		Position a = new Position(100, 200, "chr1");
		// The results fit this start minus the other's end: 300 - 200 = 100, and an overlap gives
		// a negative value, 150 - 200 = -50.
		assertEquals(100, new Position(300, 400, "chr1").IsRight(a));
		assertEquals(-50, new Position(150, 250, "chr1").IsRight(a));
		// Ends are inclusive: sharing position 200 counts as overlap, while starting at 201 does
		// not.
		assertTrue(a.Overlap(new Position(200, 300, "chr1")));
		assertFalse(a.Overlap(new Position(201, 300, "chr1")));
		assertTrue(a.IsContained(new Position(100, 200, "chr1")));
		assertFalse(new Position(100, 201, "chr1").IsContained(a));
		assertFalse(new Position(100, 200, "chr2").IsContained(new Position(1, 1000, "chr1")));
	}
	
	@Test
	void minusIsStrandAware() throws Exception{
		assertEquals(200.0, m_P.GetCentralPoint());
		// The centre is (100 + 201) / 2 kept as a double, not integer-divided.
		assertEquals(150.5, new Position(100, 201, "chr1").GetCentralPoint());
		// Minus gives the same result whichever side calls it. For a stranded gene it is measured
		// from the gene start on + and the gene end on -. An unstranded gene gives peak centre
		// minus gene centre.
		assertEquals(100, m_G.Minus(m_P)); // 200 - 100
		assertEquals(250, m_N.Minus(m_Q)); // 2000 - 1750
		assertEquals(100, m_P.Minus(m_G)); // 200 - 100
		assertEquals(250, m_Q.Minus(m_N)); // 2000 - 1750
		assertEquals(-50, m_U.Minus(m_P)); // 200 - 250
	}
	
	@Test
	void minusTSSCountsFromTheUTRs() throws Exception{
		// On + the count starts just past the begin UTR (200 - 150 = 50). On - it starts just
		// before the end UTR (1900 - 1750 = 150).
		assertEquals(50, m_G.MinusTSS(m_P)); // 200 - 149 - 1
		assertEquals(50, m_P.MinusTSS(m_G));
		assertEquals(150, m_N.MinusTSS(m_Q)); // 1901 - 1 - 1750
		assertEquals(150, m_Q.MinusTSS(m_N));
		Position noUTR = new Position(100, 400, "NM_5", "G5", "chr1", Strand.Strand_Positive, "refGene", "");
		assertEquals(100, noUTR.MinusTSS(m_P)); // Minus: 200 - 100
	}
	
	@Test
	void findOverlapGeneElementGivesStartCentreAndEnd() throws Exception{
		ArrayList<GeneElement> found = new ArrayList<GeneElement>();
		m_G.FindOverlapGeneElement(m_P, found);
		// Start 140 lies in both the begin UTR and exon 1, and the UTR is expected. Centre 200
		// gives exon 1 and end 260 gives exon 2.
		assertEquals(Arrays.asList(m_GBeginUTR, m_GExon1, m_GExon2), found);
		found.clear();
		m_G.FindOverlapGeneElement(new Position(300, 420, "chr1"), found); // centre 360
		// End 420 lies past the gene, yet a null still fills the third slot.
		assertEquals(Arrays.asList(m_GExon2, m_GEndUTR, null), found);
	}
	
	@Test
	void compareToSymbolAndUTRChecks(){
		List<Position> positions = new ArrayList<Position>(Arrays.asList(m_Q, m_P, m_G));
		Collections.sort(positions);
		// Sorting goes by start: 100, 140, 1700.
		assertEquals(Arrays.asList(m_G, m_P, m_Q), positions);
		assertEquals("G1", m_G.GetSymbol());
		// U has a null symbol, so its name is expected instead.
		assertEquals("NM_2", m_U.GetSymbol());
		assertTrue(m_G.IsBeginUTRExists() && m_G.IsEndUTRExists());
		assertFalse(m_U.IsBeginUTRExists() || m_U.IsEndUTRExists());
	}
	
	@Test
	void printShowsGeneUTRsAndElements(){
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Output is captured, and finally restores System.out so later tests still print to the
		// console.
		System.setOut(new PrintStream(buffer, true));
		try{
			m_G.Print();
			m_P.Print(); // a peak has no gene elements
		}
		finally{
			System.setOut(out);
		}
		String printed = buffer.toString();
		// Each piece must appear, and after the previous one: gene header, begin UTR, elements in
		// list order, end UTR, then the peak.
		int[] at = {printed.indexOf("Start 100 Position End 400"), printed.indexOf("UTR Start 100 End 149"), printed.indexOf("Type_Exon Start 100 End 200"),
				printed.indexOf("Type_Intron Start 201 End 249"), printed.indexOf("Type_Exon Start 250 End 400"), printed.indexOf("UTR Start 351 End 400"), printed.indexOf("Start 140 Position End 260")};
		for (int i = 0; i < at.length; i++)
			assertTrue(at[i] >= 0 && (i == 0 || at[i] > at[i - 1]), printed);
	}
	
	@Test
	void errorPaths(){
		// chr2 differs from every field's chromosome. The last call throws for U, which has no
		// elements, even on a matching chromosome.
		Position other = new Position(140, 260, "chr2");
		assertThrows(Exception.class, () -> m_P.IsRight(other));
		assertThrows(Exception.class, () -> m_G.Minus(other));
		assertThrows(Exception.class, () -> m_G.MinusTSS(other));
		assertThrows(Exception.class, () -> m_U.FindOverlapGeneElement(m_P, new ArrayList<GeneElement>()));
	}
}
