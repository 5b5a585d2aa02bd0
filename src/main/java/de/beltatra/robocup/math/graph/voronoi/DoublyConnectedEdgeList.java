/*
 * Doubly connected edge list for a Voronoi structure. Half-edges, vertices and faces come from
 * producers seeded with a prototype and are listed in creation order. Faces are also indexed by
 * content and vertices by position, so asking twice for the same key returns the same object.
 * reset empties all lists and maps and resets the producers before the next build.
 */
package de.beltatra.robocup.math.graph.voronoi;

import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.util.producer.Producer;

import java.util.HashMap;
import java.util.LinkedList;

public class DoublyConnectedEdgeList<T> {
	private final LinkedList<HalfEdge<T>> edges;
	private final Producer<HalfEdge<T>> edgeProducer = new Producer<HalfEdge<T>>(new HalfEdge<T>());
	
	private final LinkedList<HalfEdgeVertex<T>> vertices;
	private final Producer<HalfEdgeVertex<T>> vertexProducer = new Producer<HalfEdgeVertex<T>>(new HalfEdgeVertex<T>());
	
	private final LinkedList<Face<T>> faces;
	private final Producer<Face<T>> faceProducer = new Producer<Face<T>>(new Face<T>());
	
	private final HashMap<T,Face<T>> faceMap;
	private final HashMap<Vektor,HalfEdgeVertex<T>> vertexMap;
	
	public DoublyConnectedEdgeList() {
		edges = new LinkedList<HalfEdge<T>>();
		vertices = new LinkedList<HalfEdgeVertex<T>>();
		faces = new LinkedList<Face<T>>();
		faceMap = new HashMap<T,Face<T>>();
		vertexMap = new HashMap<Vektor,HalfEdgeVertex<T>>();
	}
	
	/**
	 * Each fresh edge, face or vertex is appended to its list, so the lists record everything
	 * created since the last reset.
	 */
	public HalfEdge<T> freshEdge(){
		HalfEdge<T> e = edgeProducer.freshObject();
		edges.add(e);
		return e;
	}
	
	public Face<T> freshFace(){
		Face<T> f = faceProducer.freshObject();
		faces.add(f);
		return f;
	}
	
	public HalfEdgeVertex<T> freshVertex(){
		HalfEdgeVertex<T> v = vertexProducer.freshObject();
		vertices.add(v);
		return v;
	}
	
	public LinkedList<HalfEdge<T>> getEdges(){
		return edges;
	}
	
	/**
	 * Creates at most one face per content value, matched by equals and hashCode; later calls
	 * return the stored face.
	 */
	public Face<T> getFace(T content){
		if(faceMap.containsKey(content)){
			return faceMap.get(content);
		} else {
			Face<T> f = freshFace();
			f.setContent(content);
			faceMap.put(content,f);
			return f;
		}
	}
	
	public LinkedList<Face<T>> getFaces(){
		return faces;
	}
	
	/**
	 * Vertices are matched by Vektor equality; a new vertex takes the coordinates of v through
	 * copy and is stored under v.
	 */
	public HalfEdgeVertex<T> getVertex(Vektor v){
		if(vertexMap.containsKey(v)){
			return vertexMap.get(v);
		} else {
			HalfEdgeVertex<T> vertex = freshVertex();
			vertex.copy(v);
			vertexMap.put(v, vertex);
			return vertex;
		}
	}
	
	public LinkedList<HalfEdgeVertex<T>> getVertices(){
		return vertices;
	}
	
	/**
	 * Call this before rebuilding; the lists and maps are cleared first, then the producers.
	 */
	public void reset(){
		edges.clear();
		faces.clear();
		vertices.clear();
		faceMap.clear();
		vertexMap.clear();
		edgeProducer.reset();
		vertexProducer.reset();
		faceProducer.reset();
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("------------------------------\n");
		
		
		sb.append("vertices: ").append(vertices.size()).append("\n");
		for(int i = 0;i < vertices.size(); i++){
			sb.append(i).append(": ").append(vertices.get(i)).append("\n");
		}
		sb.append("\nedges: ").append(edges.size()).append("\n");
		for(int i = 0;i < edges.size(); i++){
			sb.append(i).append(": ").append(edges.get(i)).append("\n");
		}
		sb.append("\nfaces: ").append(faces.size()).append("\n");
		for(int i = 0;i < faces.size(); i++){
			sb.append(i).append(": ").append(faces.get(i)).append("\n");
		}
		sb.append("------------------------------\n");
		return sb.toString();
	}

}
