/*
 * Represents a genomic interval with a normalized chromosome name, an optional strand, and
 * optional gene elements and UTRs, and computes distances, containment and overlap between
 * intervals. Each argument constructor rewrites the chromosome to a lowercase "chr" prefix
 * (mapping "chrMT" to "chrM") and precomputes the midpoint that Minus, MinusTSS and
 * FindOverlapGeneElement read. Minus, MinusTSS and IsRight throw when the two positions lie on
 * different chromosomes. FindOverlapGeneElement expects m_GeneElements in ascending start order,
 * and it appends exactly three entries to the caller's list on each call.
 */
package org.lanmeRex;

import java.util.ArrayList;
import java.util.Objects;

public class Position implements Comparable<Position>{
	public static enum Strand {Strand_Positive, Strand_Negative, Strand_Unknown};
	protected int m_Start;
	protected int m_End;
	protected String m_Chromosome;
	/**
	 * Midpoint stored as a double, because (End - Start)/2.0 is floating division; for example,
	 * 100..105 gives 102.5.
	 */
	private double m_CentralPoint;
	protected Strand m_Strand;
	protected String m_Symbol;
	protected String m_Id;
	protected String m_Source;
	ArrayList<GeneElement> m_GeneElements;
	UTR m_BeginUTR;
	UTR m_EndUTR;
	/**
	 * Initialized to an empty list only by the argument constructors.
	 */
	ArrayList<Position> m_Containers;
	boolean m_OverlapFlag;
	
	/**
	 * Leaves every field at its default, including a null chromosome, strand and m_Containers,
	 * which most other methods dereference.
	 */
	public Position(){
	}
	
	//Constructor for reading peak positions
	public Position(int start, int end, String chr){
		m_Start = start;
		m_End= end;
		
		// Prefix normalization: "1" becomes "CHR1" and then "chr1", while "chrX" is kept as is;
		// "MT" becomes "chrMT", which the next check maps to "chrM".
		if (chr.toUpperCase().startsWith("CHR")){
			m_Chromosome = chr;
		}
		else{
			m_Chromosome = "CHR" + chr;			
		}
		m_Chromosome = m_Chromosome.replace("CHR", "chr");
		
		if (m_Chromosome.equals("chrMT")){
			m_Chromosome = "chrM";
  		}
		m_CentralPoint = m_Start + (m_End - m_Start)/2.0;
		// Peak positions carry no strand, so Minus and MinusTSS fall through to the other
		// position's strand.
		m_Strand = Strand.Strand_Unknown;
		m_Containers = new ArrayList<Position>();
	}
	
	public Position(int startPosition, int endPosition, String id, String symbol, String chromosomeName, Position.Strand strand, String source, String geneElementStr){
		m_Start = startPosition;
		m_End = endPosition;
		m_Source = source;
		if (chromosomeName.toUpperCase().startsWith("CHR")){
			m_Chromosome = chromosomeName;
		}
		else{
			m_Chromosome = "CHR" + chromosomeName;			
		}
		m_Chromosome = m_Chromosome.replace("CHR", "chr");
		
		if (m_Chromosome.equals("chrMT")){
			m_Chromosome = "chrM";
		}
		m_CentralPoint = m_Start + (m_End - m_Start)/2.0;
		m_Id = id;
		m_Symbol = symbol;
		m_Strand = strand;
		m_BeginUTR = null;
		m_EndUTR = null;
		m_OverlapFlag = false;
		m_Containers = new ArrayList<Position>();
	}
	
	public Position(int startPosition, int endPosition, String id, String symbol, ArrayList<GeneElement> geneElements, String chromosomeName, Position.Strand strand, UTR beginUTR, UTR endUTR, String source){
		m_Start = startPosition;
		m_End = endPosition;
		m_Source = source;
		if (chromosomeName.toUpperCase().startsWith("CHR")){
			m_Chromosome = chromosomeName;
		}
		else{
			m_Chromosome = "CHR" + chromosomeName;			
		}
		// Only the first "CHR" is lowercased here, while the other constructors lowercase every
		// occurrence.
		m_Chromosome = m_Chromosome.replaceFirst("CHR", "chr");
		
		if (m_Chromosome.equals("chrMT")){
			m_Chromosome = "chrM";
		}
		m_CentralPoint = m_Start + (m_End - m_Start)/2.0;
		m_Id = id;
		m_Symbol = symbol;
		m_Strand = strand;
		m_GeneElements = geneElements;
		m_BeginUTR = beginUTR;
		m_EndUTR = endUTR;
		m_OverlapFlag = false;
		m_Containers = new ArrayList<Position>();
	}
		
		
	// find if this position is in the right hand of the other position. If overlapped, return minus value of the overlap
	public int IsRight(Position other) throws Exception{
		if (!Objects.equals(m_Chromosome, other.m_Chromosome))
			throw new Exception("Cannot compare Positions of different chromosomes");
		// Gap from the other's end to this start: this 150..200 against other 100..120 gives 30,
		// and this 110..200 against the same other gives -10 for the overlap. Objects.equals lets
		// two null chromosomes count as equal.
		return m_Start - other.m_End;
	}
	
	// return the strand-aware distance between the two positions
	public int Minus(Position other) throws Exception{
		if (!m_Chromosome.equals(other.m_Chromosome))
			throw new Exception("Cannot compare Positions of different chromosomes");
		// This position's strand decides first, then the other's, and the final fallback is
		// midpoint to midpoint. The cast truncates the fraction: a positive start of 1000 and
		// another midpoint of 1250.5 give 250.
		if (m_Strand.equals(Position.Strand.Strand_Positive))
			return (int) (other.m_CentralPoint - m_Start);
		if (m_Strand.equals(Position.Strand.Strand_Negative))
			return (int) (this.m_End - other.m_CentralPoint);
		if (other.m_Strand.equals(Position.Strand.Strand_Positive))
			return (int) (this.m_CentralPoint - other.m_Start);
		if (other.m_Strand.equals(Position.Strand.Strand_Negative))
			return (int) (other.m_End - this.m_CentralPoint);
		return (int) (other.m_CentralPoint - m_CentralPoint); // assume single strand if the strand information is missing.
	}
	
	// return the distance between methylation site and the transcription start site
	public int MinusTSS(Position other) throws Exception{
		if (!m_Chromosome.equals(other.m_Chromosome))
			throw new Exception("Cannot compare Positions of different chromosomes");
		
		// Switching on the enum requires m_Strand to be non-null; without the matching UTR, the
		// plain Minus distance is used instead.
		switch (m_Strand) {
			case Strand_Positive:
				if (m_BeginUTR == null)
					return Minus(other);
				// the first exonic base start counting; the start of the 5'UTR is not counted
				return (int) (other.m_CentralPoint - m_BeginUTR.m_End - 1);
				
			case Strand_Negative:
				if (m_EndUTR == null)
					return Minus(other);
				// the last counts; the start of the 3'UTR is not counted
				return (int) (m_EndUTR.m_Start - 1 - other.m_CentralPoint);
			
			// This strand is unknown, so the other position's strand and UTRs are used, with this
			// midpoint as the site.
			default:
				if (other.m_Strand.equals(Position.Strand.Strand_Positive)){
					if (other.m_BeginUTR == null)
						return Minus(other);
					return (int) (m_CentralPoint - other.m_BeginUTR.m_End - 1);
				}
				if (other.m_Strand.equals(Position.Strand.Strand_Negative)){
					if (other.m_EndUTR == null)
						return Minus(other);
					else
						return (int) (other.m_EndUTR.m_Start - 1 - m_CentralPoint);
				}
				return (int) (other.m_CentralPoint - m_CentralPoint);
		}
		 
	}
		
	
	/**
	 * True when the other interval encloses this one, both ends inclusive.
	 */
	public boolean IsContained(Position other){
		if(!other.m_Chromosome.equals(this.m_Chromosome))
			return false;
		if (other.m_Start <= m_Start && other.m_End >= m_End)
			return true;
		return false;
	}
	
	/**
	 * Locates the element holding p's start, then its midpoint, then its end, relabels exon hits
	 * inside a UTR as that UTR, and appends the three results.
	 */
	public void FindOverlapGeneElement(Position p, ArrayList<GeneElement> gene) throws Exception{
		if((this.m_GeneElements == null) || (this.m_GeneElements.size()==0) ) //after reading the annotation file, all positions should get gene element information
			throw new Exception("Gene Element information is missing in the annotation file");
		
		GeneElement overlapStartGeneElement = null, overlapCentralGeneElement = null, overlapEndGeneElement = null;
		int startGeneElementIndex = 0, centralGeneElementIndex = 0;
		
		// find gene element for start, central and end position and add to the gene array
		for(startGeneElementIndex = 0; startGeneElementIndex < m_GeneElements.size(); startGeneElementIndex++) {
			if (p.m_Start >= m_GeneElements.get(startGeneElementIndex).m_Start && p.m_Start<= m_GeneElements.get(startGeneElementIndex).m_End){
				overlapStartGeneElement = m_GeneElements.get(startGeneElementIndex);
				break;
			}else if (p.m_Start< m_GeneElements.get(startGeneElementIndex).m_Start) {
				break;
			}
		}
		// Scanning starts from the start's index, because the midpoint is never before the start;
		// the end scan likewise starts from the midpoint's index.
		for(centralGeneElementIndex = startGeneElementIndex; centralGeneElementIndex < m_GeneElements.size(); centralGeneElementIndex++) {
			if (p.m_CentralPoint >= m_GeneElements.get(centralGeneElementIndex).m_Start && p.m_CentralPoint <= m_GeneElements.get(centralGeneElementIndex).m_End){
				overlapCentralGeneElement = m_GeneElements.get(centralGeneElementIndex);
				break;
			}else if (p.m_CentralPoint < m_GeneElements.get(centralGeneElementIndex).m_Start) {
				break;
			}
		}
		for(int endGeneElementIndex = centralGeneElementIndex; endGeneElementIndex< m_GeneElements.size(); endGeneElementIndex++) {
			if (p.m_End >= m_GeneElements.get(endGeneElementIndex).m_Start && p.m_End<= m_GeneElements.get(endGeneElementIndex).m_End){
				overlapEndGeneElement = m_GeneElements.get(endGeneElementIndex);
				break;
			}else if (p.m_End< m_GeneElements.get(endGeneElementIndex).m_Start) {
				break;
			}	
		}
		
		// replace exonic elements lying in the 5'UTR or 3'UTR with the corresponding UTR element
		if (overlapStartGeneElement != null && overlapStartGeneElement.m_Type.equals(GeneElement.GeneElementType.Type_Exon) && m_BeginUTR != null && p.m_Start<= m_BeginUTR.m_End) {
			overlapStartGeneElement = m_BeginUTR;
		}
		if (overlapCentralGeneElement != null && overlapCentralGeneElement.m_Type.equals(GeneElement.GeneElementType.Type_Exon) && m_BeginUTR != null && p.m_CentralPoint<= m_BeginUTR.m_End) {
			overlapCentralGeneElement =  m_BeginUTR;
		}
		if (overlapEndGeneElement != null && overlapEndGeneElement.m_Type.equals(GeneElement.GeneElementType.Type_Exon) && m_BeginUTR != null && p.m_End>= m_BeginUTR.m_Start && p.m_End<= m_BeginUTR.m_End) {
			overlapEndGeneElement =  m_BeginUTR;
		}
		
		// Against the 3' UTR, the end check tests only the lower bound, while the start and
		// midpoint checks test both bounds.
		if (overlapStartGeneElement != null && overlapStartGeneElement.m_Type.equals(GeneElement.GeneElementType.Type_Exon) && m_EndUTR != null && p.m_Start >= m_EndUTR.m_Start && p.m_Start<= m_EndUTR.m_End) {
			overlapStartGeneElement = m_EndUTR;
		}
		if (overlapCentralGeneElement != null && overlapCentralGeneElement.m_Type.equals(GeneElement.GeneElementType.Type_Exon) && m_EndUTR != null && p.m_CentralPoint>= m_EndUTR.m_Start && p.m_CentralPoint<= m_EndUTR.m_End) {
			overlapCentralGeneElement =  m_EndUTR;
		}
		if (overlapEndGeneElement != null && overlapEndGeneElement.m_Type.equals(GeneElement.GeneElementType.Type_Exon) && m_EndUTR != null && p.m_End>= m_EndUTR.m_Start) {
			overlapEndGeneElement =  m_EndUTR;
		}		
		
		// add the gene elements found to the list
		gene.add(overlapStartGeneElement);
		gene.add(overlapCentralGeneElement);
		gene.add(overlapEndGeneElement);
	}
	
	public boolean IsBeginUTRExists(){
		if (m_BeginUTR != null)
			return true;
		return false;
	}
	
	public boolean IsEndUTRExists(){
		if (m_EndUTR != null)
			return true;
		
		return false;
	}
	
	//print method mainly use for debugging purpose
	public void Print(){
		System.out.println("Position details:\nPosition Start " + m_Start + " Position End " + m_End + "\n");
		if (this.IsBeginUTRExists())
			m_BeginUTR.Print();
		// The null guard lets peak positions, which have no gene elements, print without failing.
		for (int i = 0; m_GeneElements != null && i < m_GeneElements.size(); i++){
			m_GeneElements.get(i).Print();
		}
		if (this.IsEndUTRExists())
			m_EndUTR.Print();
	}
		
	public double GetCentralPoint(){
		return m_CentralPoint;
	}
	
	/**
	 * Compares coordinates only, not chromosomes, and ends are inclusive, so 100..200 and 200..300
	 * overlap.
	 */
	public boolean Overlap(Position p){
		if (this.m_End < p.m_Start || this.m_Start > p.m_End){
			return false;
		}
		return true;
	}

	/**
	 * Orders by start alone, so equal starts return 0 even when the ends or chromosomes differ.
	 */
	public int compareTo(Position other) {
		if (this.m_Start < other.m_Start){
			return -1;
		}
		else if (this.m_Start > other.m_Start){
			return 1;
		}
		else{
			return 0;
		}
	}

	
	public String GetSymbol() {
		
		// Falls back to the id when no symbol was given.
		if (this.m_Symbol == null)
			return this.m_Id;
		return m_Symbol;
	}
}
